/*
 * Turns the MC2 builder into a Daimon-style challenge for Eisakubun. Bookmarks, the bar button,
 * bookmark and special quizzes, and the per-question result view are all switched off. Results are
 * produced by EisakubunQuestionResultContentGenerator.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

import eisakubun.EisakubunQuestionResultContentGenerator

//２択クイズタイプの挙動となるBuilder
class EisakubunQuestionChallengeActivityBuilder : MC2QuestionChallengeActivityBuilder() {

    override val isDaimon: Boolean
        get() = true

    override fun bookmarksEnabled(challengeActivity: BaseChallengeActivity): Boolean {
        return false
    }
    override fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem {
        return NullQuestionBarButtonItem
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // bookmarksEnabled is overridden above to return false, so this generator is always built
        // with bookmarks off.
        return EisakubunQuestionResultContentGenerator(challengeActivity.challenge, bookmarksEnabled(challengeActivity))
    }

    override val isBookmarksQuizEnabled: Boolean
        get() = false
    override val isSpecialQuizEnabled: Boolean
        get() = false

    override fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Ignores the effect view holder; each question gets a NullQuestionResultViewHolder with
        // its flag true, as in the Daimon HTML builder.
        return NullQuestionResultViewHolder(challengeActivity, true)
    }
}
