package jp.co.renmeto.quiz_kit.view.challenge.common

/**
 * 1問の制限時間を計るタイマー
 */
interface QuestionTimerInterface {
    /** 時間の経過を受け取る */
    interface QuestionTimerDelegateInterface {
        fun OnQuestionTimerTick(questionTimer: QuestionTimerInterface, passedMillTime: Long, remainMillTime: Long)
        fun OnQuestionTimerWillResume(questionTimer: QuestionTimerInterface)
        fun OnQuestionTimerWillAbort(questionTimer: QuestionTimerInterface)
    }

    var delegates: List<QuestionTimerDelegateInterface>
    val allotedMillTime: Long
    /** まだ時間内 */
    val isValid: Boolean
    val passedMillTime: Long

    fun start()
    fun stop()
    fun abort()
    fun resume(newDelegates: List<QuestionTimerDelegateInterface>)
}
