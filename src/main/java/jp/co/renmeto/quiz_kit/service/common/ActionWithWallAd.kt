/*
 * Decides when a wall ad is due during repeated actions, and loads and shows it through an
 * AdService. The outer class counts calls to updateIsMetAd. The first ad is due after initialCount
 * calls, and later ones after each intervalCount calls. An Executor calls loadAdIfMet to advance
 * the count and load an ad once one is due, then calls showAdWithAction to show it or fall back to
 * onNoAdAction. The count lives in the outer class, so all executors share it.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.app.Activity

import jp.co.renmeto.app_kit.ad.AdService
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.model.common.GR

class ActionWithWallAd constructor(
    private val adSpot: AdSpot,
    val initialCount: Int,
    val intervalCount: Int
) {
    interface AdEventAction {
        fun onNoAdAction()
        fun onAdOpened()
    }

    inner class Executor {
        internal var adWall: AdService? = null

        fun loadAdIfMet(activity: Activity) {
            if (!adSpot.adEnabled) {
                return
            }

            updateIsMetAd()

            if (isMetAd) {
                if (this.adWall == null) {
                    this.adWall = adSpot.createAdService(activity)
                }
                val adWall = this.adWall
                if (adWall != null && !adWall.isReady()) {
                    adWall.load(activity)
                }
            }
        }

        fun showAdWithAction(action: AdEventAction) {
            val adWall = this.adWall

            if (adWall == null) {
                action.onNoAdAction()
                return
            }

            if (adWall.isReady()) {
                GR.i().stopAllMusic()
                this.adWall?.adListener = ActionWithWallAdExecutorShowAdWithActionClosure(this@ActionWithWallAd, this, action)
                this.adWall?.show()
            } else {
                action.onNoAdAction()
            }
        }

        fun hasAd(): Boolean {
            // A missing adWall yields false through the elvis, so this holds only when ads are
            // enabled, one is due and it is loaded.
            val ret = adSpot.adEnabled && isMetAd && adWall?.isReady() ?: false
            return ret
        }
    }

    fun createExecutor(): Executor {
        return Executor()
    }

    private var execCount = 0
    internal var isMetAd = false
    private var isFirstMet = true

    fun updateIsMetAd() {
        // Counting pauses while isMetAd is true.
        if (!isMetAd) {
            execCount += 1
            // Matching uses ==, and execCount is at least 1 here, so a count of 0 or less is never
            // met.
            isMetAd = if (isFirstMet) {
                if (initialCount == execCount) {
                    isFirstMet = false
                    true
                } else false
            } else {
                if (intervalCount == execCount) {
                    true
                } else false
            }
            // With initialCount 3 and intervalCount 5, the third call sets isMetAd and clears the
            // count. Once isMetAd is false again, the fifth call after that sets it once more.
            if (isMetAd) execCount = 0
        }
    }
}
