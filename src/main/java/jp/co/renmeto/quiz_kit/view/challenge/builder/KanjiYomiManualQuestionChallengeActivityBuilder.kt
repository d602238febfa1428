/*
 * Configures a kanji-reading challenge where the answer is typed in, on top of
 * DefaultChallengeActivityBuilder. ManualChallengeView supplies the question screen,
 * KanjiYomiResultRenderer the question cells and ResultScreenState the result content.
 * IconResultEffectViewHolder is the effect holder, and it is passed with the generator into
 * KanjiYomiQuestionResultViewHolder. isQuestionEffectViewShowOnlyMaru is false and feeds both the
 * music player and the effect holder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.view.LayoutInflater
import app.quiz.ui.IconResultEffectViewHolder
import app.quiz.ui.KanjiYomiResultRenderer
import app.quiz.ui.ManualChallengeView
import app.quiz.ui.ResultScreenState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * 漢字読み、解答を手入力
 *
 */
class KanjiYomiManualQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    /**
     * 問題文セルを構築
     *
     * @param challengeActivity チャレンジ用Activity
     * @return [KanjiYomiResultRenderer]
     */
    override fun buildQuestionCellViewRenderer(challengeActivity: BaseChallengeActivity): KanjiYomiResultRenderer {
        // The return type is narrowed to KanjiYomiResultRenderer, so callers holding this builder
        // get the concrete type.
        return KanjiYomiResultRenderer(LayoutInflater.from(challengeActivity))
    }

    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = false

    /**
     * Reuses the shuriken challenge description string.
     */
    override val challengeDescriptionResID: Int
        get() = R.string.qk_challenge_description_shuriken

    /**
     * Returns NORMAL_PARAM for every category, whatever its question type.
     */
    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        return SurvivalChallengeParam.NORMAL_PARAM
    }

    /**
     * [ChallengeMusicPlayer]を構築する
     *
     * @return [ChallengeMusicPlayer]
     */
    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        // The second argument is isQuestionEffectViewShowOnlyMaru, which is false here;
        // isPlayQuestionLevel2Sound is set after construction inside apply.
        return ChallengeMusicPlayer(true, isQuestionEffectViewShowOnlyMaru).apply {
            isPlayQuestionLevel2Sound = true
        }
    }

    /**
     * 問題ホルダーを構築
     *
     * @return [QuestionContentViewHolder]
     */
    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // The named arguments tie the layout to the id of the container inside it that holds the
        // question description.
        return ManualChallengeView(
                challengeFragment = challengeActivity, layoutId = R.layout.qk_challenge_kanji_yomi_manual_question_content,
                questionDescriptionContainerViewId = R.id.qk_challenge_question_description
        )
    }

    /**
     * 解答結果を生成するため
     *
     * @param challengeActivity チャレンジ用Activity
     * @return [QuestionResultRenderer]
     */
    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // Built from the activity's current challenge and from whether bookmarks are enabled for
        // that activity.
        return ResultScreenState(challengeActivity.challenge, bookmarksEnabled(challengeActivity),)
    }

    /**
     * 解答結果表示用のホルダー
     *
     * @param challengeActivity チャレンジ用Activity
     * @return [QuestionResultEffectViewHolder]
     */
    override fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder {
        // isFinished is taken from the inherited questionResultContentGenerator at the time of the
        // call.
        return IconResultEffectViewHolder(
                challengeActivity,
                isQuestionEffectViewShowOnlyMaru,
                questionResultContentGenerator.isFinished,
                true
        )
    }

    /**
     * [QuestionResultViewHolder]クラス
     */
    override fun buildQuestionResultViewHolder(
            challengeActivity: BaseChallengeActivity,
            questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Receives the generator read from the inherited property and the effect holder given by
        // the caller.
        return KanjiYomiQuestionResultViewHolder(
                challengeActivity,
                questionResultContentGenerator,
                questionResultEffectViewHolder
        )
    }
}
