/*
 * Abstract base for NinjaQA-style challenges. It fixes the music player, the result promoter, a
 * pass button and a delayed icon effect, and leaves the question content to subclasses. After a
 * challenge, a result view holder is built only when an ad is pending, the challenge was cleared,
 * more challenges follow and no award certificate can be promoted; in every other case it returns
 * null. Per-question results pair the empty result display with an icon effect.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.model.style.NinjaQAChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.PassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.EmptyResultDisplay
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.view.result.viewholder.QAQuestionChallengeResultViewHolder
import result.promotion.AwardCertificatePromoter
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder.ChallengeResultPromoter

/**
 * NinjaQA 形式のチャレンジ用の共通設定
 */
abstract class NinjaQAQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        return NinjaQAChallengeMusicPlayer()
    }

    override fun buildChallengeResultPromoter(challengeActivity: BaseChallengeActivity): ChallengeResultPromoter {
        return AwardCertificatePromoter()
    }

    override fun buildChallengeResultViewHolder(challengeActivity: BaseChallengeActivity): ChallengeResultViewHolder? {
        // The next-wall executor reports whether an ad is pending; without one, the method returns
        // null at once without looking at the result.
        val executor = challengeActivity.nextWallActionExecutor
        if (executor.hasAd()) {
            val result = challengeActivity.challenge.result

            // クリア時で、最後のチャレンジでなく、賞状を出さない場合のみ
            if (result != null && result.isClear && !challengeActivity.challenge.isLastChallenge
                    && !AwardCertificatePromoter().canPromote(challengeActivity)) {
                return QAQuestionChallengeResultViewHolder(challengeActivity)
            }
        }
        return null
    }

    override fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem {
        // Pass button with its default label, unlike the MathJax builder's labelled variant.
        return PassQuestionBarButtonItem()
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // Shared instance of the empty result display.
        return EmptyResultDisplay.instance
    }

    override fun buildQuestionResultViewHolder(challengeActivity: BaseChallengeActivity,
                                               questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder {
        // Builds a new icon effect holder with flags true, false, false instead of using the
        // questionResultEffectViewHolder that is passed in, and hands the delayed holder the
        // timing values 1000 and 2000.
        return DelayedQuestionResultViewHolder(challengeActivity,
                questionResultContentGenerator,
                IconQuestionResultEffectViewHolder(challengeActivity,
                        true, false, false),
                1000, 2000)
    }

    /************************************************************************/
    /*************************** 変化部分の定義 **********************************/
    /************************************************************************/
    /**
     * チャレンジ画面で表示する問題コンテンツを生成します。
     *
     * @return 問題コンテンツ
     */
    override abstract fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder
}
