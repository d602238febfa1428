/*
 * Configures a kanji-reading challenge on DefaultChallengeActivityBuilder.
 * KanjiYomiQuestionCellViewRenderer draws the question cells and
 * KanjiYomiQuestionContentViewHolder builds the question screen. It uses the same shuriken
 * description string and NORMAL_PARAM survival setting as the manual kanji-reading builder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.view.LayoutInflater
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import cellrenderer.KanjiYomiQuestionCellViewRenderer
import kanjiyomi.KanjiYomiQuestionContentViewHolder

/**
 * 漢字読みの出題
 *
 */
class KanjiYomiQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    /**
     * 問題文セルを構築
     *
     * @param challengeActivity チャレンジ用Activity
     */
    override fun buildQuestionCellViewRenderer(challengeActivity: BaseChallengeActivity): QuestionCellViewRenderer {
        return KanjiYomiQuestionCellViewRenderer(LayoutInflater.from(challengeActivity))
    }

    /**
     * Stored once at construction, while the manual builder uses a getter; both give the same
     * string resource.
     */
    override val challengeDescriptionResID: Int = R.string.qk_challenge_description_shuriken

    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        // NORMAL_PARAM for every category, independent of its question type.
        return SurvivalChallengeParam.NORMAL_PARAM
    }

    /**
     * 問題ホルダーを構築
     *
     * @return [QuestionContentViewHolder]
     */
    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // Same named arguments as the manual builder, but with the non-manual kanji-reading
        // layout.
        return KanjiYomiQuestionContentViewHolder(
                challengeFragment = challengeActivity, layoutId = R.layout.qk_challenge_kanji_yomi_question_content,
                questionDescriptionContainerViewId = R.id.qk_challenge_question_description
        )
    }

}
