/*
 * Shows an HTML string in a WebView embedded in Compose.
 */
package component

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** HTMLの問題文を表示する */
@Composable
fun ChallengeResultPromoter(html: String, modifier: Modifier) {
    // A background of 0 is transparent. update reloads the HTML with the asset folder as base URL,
    // so relative references resolve to app assets.
    AndroidView(
        factory = { WebView(it).apply { setBackgroundColor(0) } },
        modifier = modifier,
        update = { it.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null) },
    )
}
