/*
 * Result view holder for kanji-reading questions that inflates the manual-answer layout and wraps
 * it in a DescriptionAnswerViewHolder. The new holder shares the parent's contentGenerator and
 * gets a text quota of 0.5.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

internal class KanjiYomiQuestionResultViewHolder (challengeActivity :  BaseChallengeActivity, questionResultContentGenerator: QuestionResultRenderer, questionResultEffectViewHolder: QuestionResultEffectViewHolder):
    DelayedQuestionResultViewHolder(challengeActivity, questionResultContentGenerator, questionResultEffectViewHolder) {
    override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
        // Because a root is given, the layout is attached to parent and the parent itself is
        // returned, so the cast and the id lookups work on the parent.
        val view = LayoutInflater.from(context).inflate(R.layout.qk_challenge_kanji_yomi_manual_answer, parent)
        val answerViewHolder = DescriptionAnswerViewHolder(
            view as ViewGroup, R.id.qk_challenge_answer, R.id.qk_challenge_answer_text, R.id.qk_challenge_answer_image, this.contentGenerator)
        answerViewHolder.setTextQuota(0.5f)
        return answerViewHolder
    }
}
