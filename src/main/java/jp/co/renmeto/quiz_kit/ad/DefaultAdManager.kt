/*
 * Turns ads on, registers the networks and assigns the manager's spots from spot strings. Each
 * string is a network name, a size and an ID separated by commas, registered against the activity
 * class that shows it. Networks are registered before any spot string names them. houseAdEnabled
 * is computed on each read, so buying ad-free hides menu ad cells without rebuilding the manager.
 */
package jp.co.renmeto.quiz_kit.ad

import android.app.Application

import jp.co.renmeto.app_kit.ad.Ad
import jp.co.renmeto.app_kit.ad.AdGenerationAdNetwork
import jp.co.renmeto.app_kit.ad.AdManagerAdNetwork
import jp.co.renmeto.app_kit.ad.AdMobAdNetwork
import jp.co.renmeto.app_kit.ad.AdType
import jp.co.renmeto.app_kit.ad.AppKitAdNetwork
import jp.co.renmeto.app_kit.ad.HouseAdAdNetwork
import jp.co.renmeto.app_kit.ad.NullAdNetwork
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.service.common.ActionWithWallAd
import jp.co.renmeto.quiz_kit.view.common.activity.SplashActivity
import jp.co.renmeto.quiz_kit.view.common.activity.ToolbarBannerActivity
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.study.activity.CellStudyActivity

// 広告ありのアプリのスポット (R.string.qk_ad_manager_class_name で指定する)
class DefaultAdManager(application: Application) : AdManager(application) {
    init {
        Ad.enabled = true
        Ad.registerNetwork(AdMobAdNetwork(application))
        Ad.registerNetwork(AdManagerAdNetwork(application))
        Ad.registerNetwork(AdGenerationAdNetwork())
        Ad.registerNetwork(HouseAdAdNetwork(application))
        Ad.registerNetwork(AppKitAdNetwork())
        Ad.registerNetwork(NullAdNetwork())

        // The size column is left empty, as it is for the other full-screen and native spots
        // below.
        appOpenAdSpot = Ad.registerAdSpot(SplashActivity::class.java,
            "AdMob,,ca-app-pub-3940256099942544/9257395921", AdType.APP_OPEN)
        splashInterstitialAdSpot = Ad.registerAdSpot(SplashActivity::class.java,
            "AdMob,,ca-app-pub-3940256099942544/1033173712", AdType.INTERSTITIAL)
        // The trailing f on 320x50 marks the banner as adaptive, so AdMobAdView sizes it to the
        // screen width.
        footerBannerAdSpot = Ad.registerAdSpot(ToolbarBannerActivity::class.java,
            "AdMob,320x50f,ca-app-pub-3940256099942544/9214589741", AdType.BANNER)
        listBannerAdSpot = Ad.registerAdSpot(CellStudyActivity::class.java,
            "AdMob,300x250,ca-app-pub-3940256099942544/6300978111", AdType.BANNER)
        // moreAppsBannerAdSpot なし: 問題一覧の上は自社アプリ・他のアプリのセル
        subjectMoreAppsBannerAdSpot = Ad.registerAdSpot(CellStudyActivity::class.java,
            "HouseAd,300x250,subject_more_apps", AdType.BANNER)
        menuCellNative = Ad.registerAdSpot(CellStudyActivity::class.java,
            "AdMob,,ca-app-pub-3940256099942544/2247696110", AdType.NATIVE)
        // Both native menu cells share one spot and one unit.
        menuCell2Native = menuCellNative
        challengeResultBannerAdSpot = Ad.registerAdSpot(BaseChallengeActivity::class.java,
            "AdMob,300x250,ca-app-pub-3940256099942544/6300978111", AdType.BANNER)
        movieRewardAdSpot = Ad.registerAdSpot(BaseChallengeActivity::class.java,
            "AdMob,,ca-app-pub-3940256099942544/5224354917", AdType.MOVIE_REWARD)
        // One wall spot serves both the next and the retry actions.
        val wallAdSpot = Ad.registerAdSpot(BaseChallengeActivity::class.java,
            "AdMob,,ca-app-pub-3940256099942544/1033173712", AdType.WALL)
        // The counts 1 and 3 replace the base class's 1 and 1 for both actions.
        nextWallAction = ActionWithWallAd(wallAdSpot, 1, 3)
        retryWallAction = ActionWithWallAd(wallAdSpot, 1, 3)
    }

    // 広告なしを購入したらメニューの広告セルは出さない
    override val houseAdEnabled: Boolean
        get() = !UserDataRepositoryImpl.shared.isEnableAdFree
}
