/*
 * Renders result rows for kanji reading questions. newQuestionCellViewHolder creates the holder,
 * setViewToHolder gives it its two text views, and bindUserAnswerToHolder fills them. The bound
 * row shows a styled sentence built from the question and the user answer, and the explanation
 * only when it isn't blank. Both holder casts require the holder to be a
 * QuestionResultCellViewHolder.
 */
package app.quiz.ui

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.common.LayoutQuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

class KanjiYomiResultRenderer(layoutInflater: LayoutInflater) : LayoutQuestionCellViewRenderer(layoutInflater) {

    private val rowLayoutResId = R.layout.qk_kanji_yomi_manual_question_row

    companion object {
        private val ANSWER_COLOR = Color.parseColor("#bb101b")
        private val USER_INPUT_COLOR = Color.parseColor("#2286ca")
    }

    private fun buildResultText(answer: UserAnswer) : SpannableStringBuilder {
        // The description is split around description2, and only the first two pieces are used.
        // For example, description "AXB" with description2 "X" gives front "A" and back "B".
        val list = answer.question.description.split(answer.question.description2)
        val front = list[0]
        val maebun = answer.question.description2
        val back = list[1]
        val str = SpannableStringBuilder()
        // The builder is still empty here, so the front span starts at 0.
        val maebunStart = str.length
        str.append(front)
        str.setSpan(RelativeSizeSpan(0.8f), maebunStart, maebunStart + front.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.append(maebun)
        str.append("（")
        // Example with front "A", description2 "X", answer "y", user input "z" and back "B". MARU
        // gives "AX（y）B" with y in red. Any other kind gives "AX（y）z B", with the correct answer
        // uncoloured and z in blue.
        when (answer.answerKind) {
            AnswerKind.MARU -> {
                val answerStart = str.length
                str.append(answer.question.answer)
                str.setSpan(ForegroundColorSpan(ANSWER_COLOR), answerStart, answerStart + answer.question.answer.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                str.append("）")
            }
            else -> {
                str.append(answer.question.answer)
                str.append("）")
                val userInputStart = str.length
                str.append(answer.userInput)
                str.setSpan(ForegroundColorSpan(USER_INPUT_COLOR), userInputStart, userInputStart + answer.userInput.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                str.append(" ")
            }
        }

        // The back part gets the same 80% size as the front, which leaves the target word and
        // answer larger.
        val backStart = str.length
        str.append(back)
        str.setSpan(RelativeSizeSpan(0.8f), backStart, backStart + back.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str

    }

    override fun newQuestionCellViewHolder(): QuestionResultCellViewHolder {
        return QuestionResultCellViewHolder()
    }

    override fun bindUserAnswerToHolder(activity: Activity, challengeService: ChallengeService, questionResultContentGenerator: QuestionResultRenderer, userAnswer: UserAnswer, holder: QuestionCellViewHolder) {
        // The cast also smart-casts holder, and it throws ClassCastException for any other holder
        // type.
        holder as QuestionResultCellViewHolder
        holder.description.text = buildResultText(userAnswer)
        holder.explanation.text = userAnswer.question.answerExplanation
        // GONE rather than INVISIBLE, so an empty explanation takes no space in the row.
        holder.explanation.visibility = when(userAnswer.question.answerExplanation.isNotBlank()){
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    override fun getQuestionRowResourceId(): Int {
        return rowLayoutResId
    }

    override fun setViewToHolder(view: ViewGroup, holder: QuestionCellViewHolder) {
        holder as QuestionResultCellViewHolder
        // Both ids must exist in the layout returned by getQuestionRowResourceId, and findViewById
        // must find them before binding reads the lateinit fields.
        holder.description = view.findViewById(R.id.qk_question_cell_result_description)
        holder.explanation = view.findViewById(R.id.qk_question_cell_result_explanation)
    }

}
