/*
 * Counts down a question's time limit and reports ticks to delegates on the main thread. A daemon
 * java.util.Timer runs MyTimerTask every interval milliseconds on its own thread, and each run
 * posts the elapsed and remaining time through a main-looper Handler. start begins from zero, stop
 * discards progress, abort keeps the elapsed time and drops the delegates, and resume continues
 * from that kept time with new delegates.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask

class QuestionTimer @JvmOverloads constructor(allotedTime: Int, delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>, val interval: Long = 1000): QuestionTimerInterface {

    override var delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface> = delegates
    /**
     * Seconds to milliseconds, e.g. 30 gives 30000.
     */
    override val allotedMillTime = allotedTime * 1000L

    override val isValid: Boolean
        get() = startMillTime != 0L && timer != null

    private var timerTask: MyTimerTask? = null
    private var timer: Timer? = null

    private var startMillTime: Long = 0
    private var lastPassedMillTime: Long = 0
    override val passedMillTime: Long
        get() {
            return System.currentTimeMillis() - startMillTime + lastPassedMillTime
        }

    private val handler = Handler(Looper.getMainLooper())

    override fun resume(newDelegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>) {
        // Only resumes after an abort that recorded elapsed time; a fresh or stopped timer has 0
        // here.
        if(lastPassedMillTime == 0L) return
        delegates = newDelegates
        delegates.forEach{ qtdi ->qtdi.OnQuestionTimerWillResume(this) }
        startMillTime = System.currentTimeMillis()
        timerTask = MyTimerTask()
        timer = Timer(true)
        // Zero delay gives an immediate tick on resume, unlike start, which sends its own zero
        // tick and waits one interval.
        timer?.schedule(timerTask, 0L, interval)
    }

    override fun start() {
        stop()
        delegates.forEach{ qtdi ->qtdi.OnQuestionTimerTick(this, 0, allotedMillTime) }
        startMillTime = System.currentTimeMillis()
        lastPassedMillTime = 0L
        timerTask = MyTimerTask()
        timer = Timer(true)
        timer?.schedule(timerTask, interval, interval)
    }

    override fun stop() {
        delegates.forEach{ qtdi ->qtdi.OnQuestionTimerWillAbort(this) }
        if(timer != null) {
            timer?.cancel()
            timer = null
            timerTask = null
            lastPassedMillTime = 0L
            startMillTime = 0L
        }
    }

    override fun abort() {
        delegates.forEach{ qtdi ->qtdi.OnQuestionTimerWillAbort(this) }
        delegates = listOf()
        if(timer != null) {
            timer?.cancel()
            timer = null
            timerTask = null
            // Must run before startMillTime is zeroed, since passedMillTime is computed from it.
            lastPassedMillTime = passedMillTime
            startMillTime = 0L
        }
    }

    inner class MyTimerTask: TimerTask() {

        var passedMillTime = 0L
        var leftMillTime = 0L

        override fun run() {

            passedMillTime = this@QuestionTimer.passedMillTime
            leftMillTime = this@QuestionTimer.allotedMillTime - passedMillTime

            // Stops posting ticks once more than 2 seconds past the limit, e.g. allotedMillTime
            // 30000 and passed 32001 gives -2001; the timer itself keeps running until stop or
            // abort.
            if (leftMillTime < -2000L) {
                return
            }
            handler.post {
                this@QuestionTimer.delegates.forEach { qtdi -> qtdi.OnQuestionTimerTick(this@QuestionTimer, this.passedMillTime, this.leftMillTime) }
            }
        }
    }

}
