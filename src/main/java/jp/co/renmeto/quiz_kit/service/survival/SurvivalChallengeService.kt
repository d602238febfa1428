/*
 * Supplies the result-screen texts and flags for a survival challenge. Point, correct-answer count
 * and rank name come from a SurvivalRanking that each call builds from the challenge status.
 * Button flags are fixed, and the image and cannot-challenge resource IDs are 0. Saving writes the
 * category's survival ranking data through the user data repository at most once per service
 * instance, and only after a result exists.
 */
package jp.co.renmeto.quiz_kit.service.survival

import android.content.Context

import java.util.Locale

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

internal class SurvivalChallengeService(var mChallenge: SurvivalChallenge)
    : ChallengeService {

    override val challengeResultTitleResID: Int
        get() = R.string.qk_challenge_survival_wrong_questions

    override val challengeResultImageResID: Int
        get() = 0

    override val cannotChallengeMessageResID: Int
        get() = 0

    override val pauseTitleResID: Int
        get() = R.string.qk_challenge_pause

    override val pauseMessageResID: Int
        get() = R.string.qk_challenge_give_up_message

    override val pauseActionResID: Int
        get() = R.string.qk_challenge_give_up

    /**
     * The four nested small tags shrink the unit label well below the point number, which itself
     * sits inside one small tag.
     */
    override fun getScoreHTML(context: Context): String {
        return String.format(
            Locale.JAPAN,
            "<small>%d</small><small><small><small><small>%s</small></small></small></small>",
            SurvivalRanking(mChallenge.status).point,
            context.getString(R.string.qk_challenge_survival_point)
        )
    }

    /**
     * The inner format fills the localized count template with maruCount. The outer format appends
     * the rank name in red.
     */
    override fun getSubScoreHTML(context: Context): String {
        val ranking = SurvivalRanking(mChallenge.status)
        return String.format(Locale.JAPAN, "%s <font color=#FF0000>%s</font>",
            String.format(
                Locale.JAPAN,
                context.getString(R.string.qk_challenge_survival_num_of_correct_answers),
                ranking.maruCount
            ),
            ranking.name
        )
    }

    override fun hasSubScore(): Boolean {
        return true
    }

    override fun hasGotoTopButton(): Boolean {
        return true
    }

    override fun hasRetryButton(): Boolean {
        return true
    }

    override fun hasNextButton(): Boolean {
        return false
    }

    override fun hasRetryAd(): Boolean {
        return true
    }

    override val challenge: Challenge
        get() = mChallenge

    /**
     * Returns while the challenge has no result or after a save has already run. The flag is set
     * before writing, so later calls never write again.
     */
    override fun save(context: Context) {
        if (mChallenge.result == null || mChangedStatusSaved){
            return
        }
        mChangedStatusSaved = true
        saveRanking(context)
    }

    override fun submitScore(context: Context) {
    }

    var mChangedStatusSaved = false
    /**
     * The repository defaults to the shared instance. The data is stored under the category id.
     */
    private fun saveRanking(context: Context, dataRepository: UserDataRepository = UserDataRepositoryImpl.shared) {
        val quizCategory = mChallenge.quizCategory
        dataRepository.saveRankingData(quizCategory.survival, quizCategory.id)
    }
}
