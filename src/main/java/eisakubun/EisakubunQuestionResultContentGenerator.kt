/*
 * Builds the result explanation for an English-composition question.
 */
package eisakubun

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DefaultContentGenerator

/**
 * 英作文の結果一覧。和文と正しい英文を並べ、選んだ英文が誤りならそれも示す
 */
class EisakubunQuestionResultContentGenerator(challenge: Challenge, forceExplanation: Boolean) :
    DefaultContentGenerator(challenge, forceExplanation, false) {

    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer): String =
        if (userAnswer.userInput.isBlank() || userAnswer.userInput == userAnswer.question.answer) userAnswer.question.answer
        else "${userAnswer.question.answer}<br /><font color='gray'>${userAnswer.userInput}</font>"
}
