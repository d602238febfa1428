/*
 * Listens to a wall ad shown for an action.
 */
package jp.co.renmeto.quiz_kit.service.common

import jp.co.renmeto.app_kit.ad.AdListener

// ウォール広告を出した時のリスナー: 開いたら次の条件まで数え直し, 出せなければ広告なしで進む
class ActionWithWallAdExecutorShowAdWithActionClosure(
    private val actionWithWallAd: ActionWithWallAd,
    private val executor: ActionWithWallAd.Executor,
    private val action: ActionWithWallAd.AdEventAction
) : AdListener {
    override fun onAdOpened() {
        // isMetAd is cleared before forwarding, so counting toward the next ad starts again once
        // an ad opens.
        actionWithWallAd.isMetAd = false
        action.onAdOpened()
    }

    override fun onAdFailedToLoad(errorCode: Int, errorDescription: String) {
        // A load failure runs onNoAdAction so the action goes on without an ad.
        action.onNoAdAction()
    }
}
