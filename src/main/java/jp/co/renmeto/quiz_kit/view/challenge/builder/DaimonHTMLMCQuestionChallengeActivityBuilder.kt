/*
 * Configures an HTML multiple-choice challenge in Daimon form by taking the parent HTML
 * multiple-choice builder and switching features off: bookmarks, the question bar button, the
 * question sound, bookmark and special quizzes, and the per-question result view. Only the content
 * view holder is built anew, with its second flag false, where the Shiwake Boki builder passes
 * true.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder

import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.DaimonHTMLMCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

open class DaimonHTMLMCQuestionChallengeActivityBuilder : HTMLMCQuestionChallengeActivityBuilder() {
    override val isDaimon: Boolean
        get() = true

    override fun bookmarksEnabled(challengeActivity: BaseChallengeActivity): Boolean {
        return false
    }
    override fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem {
        return NullQuestionBarButtonItem
    }

    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        // Starts from the parent's player so its other settings are kept, and only turns off the
        // per-question sound.
        val musicPlayer = super.buildChallengeMusicPlayer(challengeActivity)
        musicPlayer.isPlayQuestionSound = false
        return musicPlayer
    }

    override val isBookmarksQuizEnabled: Boolean
        get() = false
    override val isSpecialQuizEnabled: Boolean
        get() = false

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return DaimonHTMLMCQuestionContentViewHolder(challengeActivity, false)
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // The effect view holder passed in is not used; every question gets a
        // NullQuestionResultViewHolder with its flag set to true.
        return NullQuestionResultViewHolder(challengeActivity, true)
    }
}
