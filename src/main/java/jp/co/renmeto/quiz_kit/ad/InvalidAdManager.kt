/*
 * Builds an AdManager whose challenge-result banner spot is either taken from the passed-in
 * manager or newly registered. The init block runs after the AdManager superclass constructor, so
 * its assignment replaces any value set during that construction.
 */
package jp.co.renmeto.quiz_kit.ad

import android.app.Application

import jp.co.renmeto.app_kit.ad.Ad
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.AdType
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class InvalidAdManager @JvmOverloads @Throws(AdSpot.InvalidAdSpotException::class) constructor(
        application: Application,
        private val adManager: AdManager? = null) : AdManager(application) {
    init {

        if (adManager != null && adManager.challengeResultBannerAdSpot.isAdGeneration) {
            // もし既に登録されていたら、それと同じadSpotを使用する
            challengeResultBannerAdSpot = adManager.challengeResultBannerAdSpot
        } else {
            // The registration can throw AdSpot.InvalidAdSpotException, which @Throws declares on
            // the constructor, so callers see it there.
            challengeResultBannerAdSpot = Ad.registerAdSpot(
                    BaseChallengeActivity::class.java, "SimpleAd,300x250,dad_cr_banner_300x250",
                    AdType.BANNER)
        }

    }
}
