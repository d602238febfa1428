/*
 * Shows the result of a user's answer in a challenge screen. It takes HTML from
 * QuestionResultRenderer and the question's answer image, and passes them to the text-and-image
 * base holder. setUserAnswer does all the work, and onOutQuestion does nothing. Text size depends
 * on the challenge's question type and is recomputed only when that type changes, so the holder
 * remembers the last type it saw.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

open class TextImageAnswerViewHolder(
    view: ViewGroup,
    baseViewID: Int,
    textViewId: Int,
    imageViewId: Int,
    private val questionResultContentGenerator: QuestionResultRenderer)
  : TextImageViewHolder(view, textViewId, imageViewId), AnswerViewHolder {
    private val baseView: View = view.findViewById<View>(baseViewID)
    private var lastQuestionType: QuestionType

    init {
        lastQuestionType = QuestionType.NONE
        textView.movementMethod = ScrollingMovementMethod.getInstance()
        AppState.app.challengeTextTypeFace?.let(textView::setTypeface)
    }

    override fun onOutQuestion() {
        // nothing
    }

    override fun setUserAnswer(challenge: Challenge, userAnswer: UserAnswer) {
        // Starting from NONE, the first answer sets the size unless its type is also NONE. The
        // pixel size comes from the type's dimension resource, scaled by
        // ScreenMetrics.scaleForCompact.
        if (lastQuestionType != challenge.quizCategory.questionType) {
            lastQuestionType = challenge.quizCategory.questionType
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ScreenMetrics.scaleForCompact(
                    view.context.resources.getDimensionPixelSize(lastQuestionType.answerTextSizeResID)
                ).toFloat())
        }
        val question = userAnswer.question
        val content = questionResultContentGenerator.getResultHtml(view.context, userAnswer)
        val imagePath = question.answerImagePath

        // Resets the scroll so a new long result starts at the top, not where the previous one was
        // left.
        textView.scrollTo(0, 0)

        super.setContent(content, imagePath)

        val hasText = !content.isNullOrBlank()
        val hasImage = !imagePath.isNullOrBlank()
        // With no text and no image, the base view is hidden but keeps its space. Text alone or
        // image alone aligns top-start, and both together align top-center.
        when {
            !hasText && !hasImage ->
                baseView.visibility = View.INVISIBLE
            else -> {
                baseView.visibility = View.VISIBLE
                if (!hasText || !hasImage) {
                    textView.gravity = Gravity.TOP or Gravity.START
                } else {
                    textView.gravity = Gravity.TOP or Gravity.CENTER
                }
            }
        }
    }
}
