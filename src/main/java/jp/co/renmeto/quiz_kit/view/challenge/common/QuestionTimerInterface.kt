/*
 * Contract for a question time-limit timer, with times in milliseconds and start, stop, abort and
 * resume controls. Delegates receive tick, resume and abort notices, and resume takes a new
 * delegate list.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

/**
 * 問題の制限時間を計るタイマー
 */
interface QuestionTimerInterface {
    val delegates: List<QuestionTimerDelegateInterface>
    val allotedMillTime: Long
    val passedMillTime: Long
    val isValid: Boolean

    fun start()
    fun stop()
    fun abort()
    fun resume(newDelegates: List<QuestionTimerDelegateInterface>)

    interface QuestionTimerDelegateInterface {
        fun OnQuestionTimerTick(questionTimer: QuestionTimerInterface, passedMillTime: Long, remainMillTime: Long)
        fun OnQuestionTimerWillResume(questionTimer: QuestionTimerInterface)
        fun OnQuestionTimerWillAbort(questionTimer: QuestionTimerInterface)
    }
}
