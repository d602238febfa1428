/*
 * Abstract base for shooter-style challenges; subclasses must supply the question content view
 * holder. Bookmarks, the result effect and the result-delay argument are all chosen from
 * questionResultContentGenerator.isFinished(), so the generator this builder holds decides how a
 * result is shown. The row layout depends on whether the question type is a description type, and
 * needsPendingQuestion is fixed to true.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.view.LayoutInflater
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.view.challenge.common.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.DefaultQuestionCellViewRenderer

/**
 * 下地づくり用クラス
 */
internal abstract class ShooterChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    override fun bookmarksEnabled(challengeActivity : BaseChallengeActivity) : Boolean{
        // Both conditions must hold, so bookmarks stay off while the generator is not finished,
        // even if the feature is enabled.
        return BookmarksFeature.enabled(challengeActivity) && questionResultContentGenerator.isFinished()
    }


    override fun buildQuestionCellViewRenderer(challengeActivity: BaseChallengeActivity): QuestionCellViewRenderer{
        // Description-type questions get the description row layout; every other type gets the
        // word row layout.
        val questionCellLayoutId: Int = if (challengeActivity.challenge.quizCategory.questionType.isDescription){
            R.layout.qk_shooter_description_question_row
        }else{
            R.layout.qk_shooter_word_question_row
        }
        return DefaultQuestionCellViewRenderer(LayoutInflater.from(challengeActivity), questionCellLayoutId)
    }

    abstract override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder

    override fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder{
        // Finished generators get an icon effect configured with isQuestionEffectViewShowOnlyMaru
        // and isAnswerable(); otherwise the Null holder is used.
        if (questionResultContentGenerator.isFinished()){
            return IconQuestionResultEffectViewHolder(challengeActivity, isQuestionEffectViewShowOnlyMaru, true, questionResultContentGenerator.isAnswerable())
        }else{
            return NullQuestionResultEffectViewHolder(challengeActivity)
        }
    }

    override fun buildQuestionResultViewHolder(challengeActivity: BaseChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder{
        // The fourth argument is 0 when the generator is finished and 300 otherwise; the fifth is
        // always 0.
        return DelayedQuestionResultViewHolder(
            challengeActivity,
            questionResultContentGenerator,
            questionResultEffectViewHolder,
            if (questionResultContentGenerator.isFinished()){
                0
            }else{
                300
            },
            0
        )
    }

    /**
     * A constant getter, so every shooter builder reports true.
     */
    override val needsPendingQuestion: Boolean get() {
        return true
    }

}
