package jp.co.renmeto.quiz_kit.view.challenge.common

/**
 * 制限時間のないチャレンジのタイマー（何もしない）
 */
class NullQuestionTimer private constructor() : QuestionTimerInterface {
    override val delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface> = listOf()
    override val allotedMillTime = 0L
    override val passedMillTime = 0L
    /**
     * isValid is false because there is no time limit, and the control methods do nothing.
     */
    override val isValid = false

    override fun start() {}
    override fun stop() {}
    override fun abort() {}
    override fun resume(newDelegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>) {}

    companion object {
        /**
         * The constructor is private, so this is the only instance.
         */
        @JvmField
        val I = NullQuestionTimer()
    }
}
