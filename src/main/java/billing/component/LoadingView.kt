/*
 * Stacks a dimmed full-screen overlay with a centered red spinner over arbitrary content while a
 * loading flag is set. The content is always composed, so it keeps its state while the overlay
 * comes and goes.
 */
package billing.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun LoadingView(loading: Boolean, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Declared first so it is drawn beneath the overlay in the Box's stacking order.
        content()

        if (loading) {
            // Appears only while loading is true; the half-transparent black background lets the
            // content show through dimmed.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .clickable(enabled = false, onClick = { }),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = Color.Red)
            }
        }
    }
}
