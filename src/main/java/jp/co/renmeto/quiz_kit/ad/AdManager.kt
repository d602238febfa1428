/*
 * Lists every ad spot the app uses. Each spot starts as AdSpot.nullAdSpot and has a protected
 * setter, so only subclasses assign real spots, in their init blocks. Creating any manager
 * registers the SimpleAd network first. The app-open supplier is built lazily from whatever
 * appOpenAdSpot holds when it is first read.
 */
package jp.co.renmeto.quiz_kit.ad

import android.app.Application

import jp.co.renmeto.app_kit.ad.Ad
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.AdSupplier
import jp.co.renmeto.app_kit.ad.SimpleAdAdNetwork
import jp.co.renmeto.quiz_kit.service.common.ActionWithWallAd

// アプリの広告スポット一覧: ここでは全て広告なし、サブクラスが自分のスポットを登録する
open class AdManager(val application: Application) {
    init {
        // This init block runs before subclass init blocks, so SimpleAd is already registered when
        // they register their spots.
        Ad.registerNetwork(SimpleAdAdNetwork(application.packageName))
    }

    var appOpenAdSpot: AdSpot = AdSpot.nullAdSpot
        protected set
    var splashInterstitialAdSpot: AdSpot = AdSpot.nullAdSpot
        protected set
    var movieRewardAdSpot: AdSpot = AdSpot.nullAdSpot
        protected set
    var footerBannerAdSpot: AdSpot = AdSpot.nullAdSpot
        protected set
    var listBannerAdSpot: AdSpot = AdSpot.nullAdSpot
        protected set
    var moreAppsBannerAdSpot: AdSpot = AdSpot.nullAdSpot
        protected set
    var subjectMoreAppsBannerAdSpot: AdSpot = AdSpot.nullAdSpot
        protected set
    var menuCellNative: AdSpot = AdSpot.nullAdSpot
        protected set
    var menuCell2Native: AdSpot = AdSpot.nullAdSpot
        protected set
    var HTMLStudyContentBannerAdSpot: AdSpot = AdSpot.nullAdSpot
        protected set
    var challengeResultBannerAdSpot: AdSpot = AdSpot.nullAdSpot
        protected set

    // 次へ・リトライの前に出すウォール広告
    var nextWallAction: ActionWithWallAd = ActionWithWallAd(AdSpot.nullAdSpot, 1, 1)
        protected set
    var retryWallAction: ActionWithWallAd = ActionWithWallAd(AdSpot.nullAdSpot, 1, 1)
        protected set

    // メニューの広告セル (バナー, ハウス広告) を出すか
    open val houseAdEnabled: Boolean = false

    /**
     * lazy caches the first value, so reading this before a subclass sets appOpenAdSpot would keep
     * the null spot's supplier for good.
     */
    val appOpenAd: AdSupplier by lazy { appOpenAdSpot.adNetwork.createAppOpenAd(application, appOpenAdSpot) }
}
