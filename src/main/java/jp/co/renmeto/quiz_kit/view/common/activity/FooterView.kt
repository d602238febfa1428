/*
 * Shows a footer banner ad in Compose, or nothing when ads are off or the spot is disabled. The
 * box fills the width and has a tiled background image. Its height is the spot's computed banner
 * height, with 10dp of top padding added. The platform ad view is created and loaded once, inside
 * the box; later recompositions only change its visibility.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.R

@Composable
fun FooterView(
    adSpot: AdSpot,
    showAd: Boolean,
    adVisible: Boolean = true,
) {
    // Returning early emits no layout at all, so no footer space is reserved.
    if (!showAd || !adSpot.adEnabled) return

    // This cast throws if the composable is hosted outside a ComponentActivity.
    val activity = LocalContext.current as ComponentActivity
    val bannerBackground = ImageBitmap.imageResource(
        id = R.drawable.qk_footer_banner_background
    )
    // 背景画像を繰り返し敷き詰めるブラシ
    val bannerBrush = remember(bannerBackground) {
        ShaderBrush(ImageShader(bannerBackground, TileMode.Repeated, TileMode.Repeated))
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(bannerBrush)
            .padding(top = 10.dp)
            .height(adSpot.calcFooterBannerHeightDp(activity).dp)
    ) {
        // Hiding uses INVISIBLE rather than removing the view, so the loaded ad is not recreated
        // or reloaded when adVisible turns true again.
        AndroidView(
            factory = {
                // 初回のみ作成される
                val adView = adSpot.createAdView(activity)
                // 上位で表示してるactivityを指定
                adView.load(activity)
                adView
            },
            update = { adView ->
                adView.visibility = if (adVisible) View.VISIBLE else View.INVISIBLE
            },
        )
    }
}
