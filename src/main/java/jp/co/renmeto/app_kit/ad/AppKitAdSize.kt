/*
 * Holds width and height sizes in dp, standard banner sizes, and helpers to measure screen width
 * and scale a size to a new width.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import app.util.AppLauncher

data class AppKitAdSize (val width: Int, val height: Int) {
    companion object {
        fun calcMainScreenWidthDp(activity: Activity): Int {
            val displayMetrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.display?.getRealMetrics(displayMetrics)
            } else {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            }

            val density = displayMetrics.density
            val screenSize = AppLauncher.getScreenSize(activity.windowManager)
            // The pixel width divided by density gives dp: 1080 px at density 2.625 gives 411.
            return (screenSize.x / density).toInt()
        }

        fun adptiveBannerAdSizeDpFrom(size: AppKitAdSize, adWidthDp: Int): AppKitAdSize {
            // The +1 makes the result slightly taller: BANNER at 411 dp gives 412/320 = 1.2875,
            // and 50 × 1.2875 = 64.375, so the size is 411x64.
            val scale = (adWidthDp + 1).toDouble() / size.width
            val adHeightDp = (size.height * scale).toInt()
            return AppKitAdSize(adWidthDp, adHeightDp)
        }

        // Standard ad sizes in dp
        val LEADERBOARD = AppKitAdSize(728, 90)
        val BANNER = AppKitAdSize(320, 50)
        val MEDIUM_RECTANGLE = AppKitAdSize(300, 250)
        val LARGE_BANNER = AppKitAdSize(320, 100)
    }
}
