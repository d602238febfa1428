/*
 * Hosts a classic ImageView inside Compose; the drawable is set only in the factory, so once per
 * view creation, and FIT_XY stretches it to the modifier's bounds.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun AndroidImageView(
    @DrawableRes id: Int,
    modifier: Modifier
) {
    // ImageViewを[AndroidView]で表示する
    AndroidView(
        factory = { ImageView(it).apply {
            setImageResource(id)
            scaleType = ImageView.ScaleType.FIT_XY
        } },
        modifier = modifier,
    )
}
