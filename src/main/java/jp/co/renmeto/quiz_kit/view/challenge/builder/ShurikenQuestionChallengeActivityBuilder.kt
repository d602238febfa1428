/*
 * Shuriken builder that returns a fixed challenge description string and builds its content with
 * KanjiYomiQuestionContentViewHolder, using the shuriken content layout and the question
 * description view id. All other building steps come from DefaultChallengeActivityBuilder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import kanjiyomi.KanjiYomiQuestionContentViewHolder

/**
 * 手裏剣用
 */
internal open class ShurikenQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {
    override val challengeDescriptionResID: Int = R.string.qk_challenge_description_shuriken

    override fun buildQuestionContentViewHolder(challengeActivity : BaseChallengeActivity): QuestionContentViewHolder{
        return KanjiYomiQuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_shuriken_question_content, R.id.qk_challenge_question_description)
    }
}
