package jp.co.renmeto.quiz_kit.view.challenge.common

/**
 * 制限時間の無いチャレンジのタイマー（何もしない）
 */
class NullQuestionTimer private constructor() : QuestionTimerInterface {
    override var delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface> = listOf()
    override val allotedMillTime: Long = 0L
    override val isValid: Boolean = false
    override val passedMillTime: Long = 0L

    override fun start() {}
    override fun stop() {}
    override fun abort() {}
    override fun resume(newDelegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>) {}

    companion object {
        @JvmField
        val I = NullQuestionTimer()
    }
}
