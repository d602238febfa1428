/*
 * Wraps an existing quiz with the same category, id and questions, and forwards its full-score
 * count, best time and neighbour lookups to the wrapped quiz, so results earned through the
 * wrapper land on the original.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.model.study.Quiz

/**
 * 通知・リンクから開くクイズ（元のクイズと同じ問題・記録）
 */
class DeepLinkQuiz(val quiz: Quiz) : Quiz(
    quiz.quizCategory, quiz.id, quiz.name, quiz.description, quiz.imageResID,
    quiz.answerCount, quiz.instruction, quiz.questions
) {
    override var mantenCount: Int
        get() = quiz.mantenCount
        set(value) { quiz.mantenCount = value }
    override var recordMillTime: Long
        get() = quiz.recordMillTime
        set(value) { quiz.recordMillTime = value }

    override fun nextQuiz(): Quiz? = quiz.nextQuiz()
    override fun prevQuiz(): Quiz? = quiz.prevQuiz()
    override fun sameQuiz(): Quiz? = this
}
