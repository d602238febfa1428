/*
 * A DefaultContentGenerator with autoAdvance set to false. It never reports partial correctness.
 * Its correct-answer text is the question's hint description wrapped in a gray font tag, but only
 * while the card drill hint feature is enabled for the given context.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.feature.CardDrillHintFeature
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

open class CardDrillHintGenerator(challenge: Challenge, forceExplanation: Boolean) : DefaultContentGenerator(challenge, forceExplanation, false) {
    override fun isPartiallyCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun getCorrectAnswerText(context: Context, userAnswer: UserAnswer): String {
        // When the feature is off, this returns an empty string, so no hint text is produced.
        return if (CardDrillHintFeature.enabled(context)) {
            "<font color='gray'>${userAnswer.question.hintDescription}</font>"
        } else {
            ""
        }
    }
}
