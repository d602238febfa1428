/*
 * Copies a quiz's category, id and questions but turns off the next button and quiz recording, and
 * reports no previous or next quiz.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.model.study.Quiz

/**
 * 今日のおすすめクイズ（元のクイズと同じ問題。次のクイズは無い）
 */
class TodaysRecommendedQuiz(val quiz: Quiz) : Quiz(
    quiz.quizCategory, quiz.id, quiz.name, quiz.description, quiz.imageResID,
    quiz.answerCount, quiz.instruction, quiz.questions
) {
    override val hasNextButton: Boolean = false
    override val quizRecordable: Boolean = false

    override fun nextQuiz(): Quiz? = null
    override fun prevQuiz(): Quiz? = null
}
