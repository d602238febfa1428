/*
 * Behaves like DefaultContentGenerator except for two texts taken from the question.
 */
package eikaiwa

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DefaultContentGenerator

/**
 * 英会話の正否結果。空欄に正解を入れた英文と、その和訳を表示する
 */
class EikaiwaQuestionResultContentGenerator(challenge: Challenge, forceExplanation: Boolean) :
    DefaultContentGenerator(challenge, forceExplanation, false) {

    /**
     * The result label is the question's playerTitle.
     */
    override fun getResultLabel(context: Context, userAnswer: UserAnswer): String =
        userAnswer.question.playerTitle

    /**
     * The explanation HTML is the question's playerSubtitle, used as-is.
     */
    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer): String =
        userAnswer.question.playerSubtitle
}
