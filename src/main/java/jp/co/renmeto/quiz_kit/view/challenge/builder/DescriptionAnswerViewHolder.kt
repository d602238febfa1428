/*
 * Renders one answered question as a single styled sentence in the answer text view, and puts the
 * question's answer explanation in a separate description view. The description is split around
 * description2; the text before and after it is drawn at 0.8 relative size, with description2 and
 * a parenthesised correct answer between them. For a MARU answer the maru image is shown and the
 * correct answer is coloured with answerColor. For any other answer kind the batsu image is shown,
 * the answer stays unstyled, and the user's input follows the closing parenthesis, coloured with
 * userInputColor.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.ViewGroup
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.TextImageAnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

internal class DescriptionAnswerViewHolder : TextImageAnswerViewHolder{
    companion object{
        private val answerColor = Color.parseColor("#bb101b")
        private val userInputColor = Color.parseColor("#2286ca")
    }

    private val descriptionView: TextView

    constructor(view: ViewGroup, answerViewId: Int, textViewId: Int, imageViewId: Int, questionResultContentGenerator: QuestionResultRenderer) : super(view, answerViewId, textViewId, imageViewId, questionResultContentGenerator) {
        this.descriptionView =  view.findViewById(R.id.qk_challenge_answer_description)
    }

    override fun setUserAnswer(challenge: Challenge, userAnswer: UserAnswer){
        // 説明文を description2 の前後に分ける
        val descriptionSplit: List<String> = userAnswer.question.description.split(userAnswer.question.description2)
        val descriptionHead: String = descriptionSplit[0]
        val description2: String = userAnswer.question.description2
        val descriptionTail: String = descriptionSplit[1]
        val builder = SpannableStringBuilder()
        // length holds the start offset of the next span; it is 0 here because the builder is
        // empty.
        var length = builder.length
        builder.append(descriptionHead)
        builder.setSpan(RelativeSizeSpan(0.8f), length, descriptionHead.length + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(description2)
        builder.append("（")

        when (userAnswer.answerKind){
            AnswerKind.MARU -> {
                this.imageView.setImageResource(R.drawable.qk_challenge_result_answer_maru)

                // The offset is taken before appending, so the colour span covers exactly the
                // answer text.
                length = builder.length
                builder.append(userAnswer.question.answer)
                builder.setSpan(ForegroundColorSpan(answerColor), length, userAnswer.question.answer.length + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                builder.append("）")
                }
            else -> {
                this.imageView.setImageResource(R.drawable.qk_challenge_result_answer_batsu)

                // Batsu example: "Aは" + "B" + "（" + "C" + "）" + user input + " " + "である", with
                // only the user input coloured.
                builder.append(userAnswer.question.answer)
                builder.append("）")

                length = builder.length
                builder.append(userAnswer.userInput)
                builder.setSpan(ForegroundColorSpan(userInputColor), length, userAnswer.userInput.length + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(" ")
                }
        }

        // Whichever branch ran, the tail span starts wherever the sentence currently ends.
        length = builder.length
        builder.append(descriptionTail)
        builder.setSpan(RelativeSizeSpan(0.8f), length, descriptionTail.length + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The SpannableStringBuilder is passed as is, so the size and colour spans are kept in the
        // view.
        this.textView.setText(builder)
        this.descriptionView.setText(userAnswer.question.answerExplanation)
            }
        }
