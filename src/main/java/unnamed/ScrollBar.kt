package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay

@Composable
fun ScrollBar(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    trackColor: Color = Color.Gray,
    thickness: Dp = 4.dp,
    isAlwaysShowScrollBar: Boolean = false
) {
    // Starts shown only when the bar is always shown; the effect below sets it from then on.
    var isVisible by remember { mutableStateOf(isAlwaysShowScrollBar) }

    // Hides the bar 800 ms after scrolling stops unless it is always shown.
    LaunchedEffect(isAlwaysShowScrollBar, scrollState.isScrollInProgress) {
        // The effect restarts whenever scrolling starts or stops, so a new scroll cancels a
        // pending delay before it can hide the bar.
        if (!isAlwaysShowScrollBar && !scrollState.isScrollInProgress) {
            delay(800)
            isVisible = false
        } else {
            isVisible = true
        }
    }

    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Canvas(
            modifier = modifier
                .fillMaxSize()
        ) {
            val max = scrollState.maxValue.toFloat()
            val viewHeight = size.height
            // The bar takes the viewport's share of the total content height: with viewHeight 400
            // and max 600, 400 / 1000 * 400 gives 160 px.
            val barHeight = viewHeight / (max + viewHeight) * viewHeight
            // Scroll progress runs from 0 at the top to 1 at maxValue.
            val indicatorValue = scrollState.value.toFloat() / max

            // The bar hugs the right edge, and its top moves over the free track length, so value
            // 300 of 600 gives y = (400 - 160) * 0.5 = 120.
            drawRect(
                color = trackColor,
                topLeft = Offset(
                    x = (size.width - thickness.toPx()),
                    y = ((viewHeight - barHeight) * indicatorValue)
                ),
                size = Size(thickness.toPx(), barHeight),
            )
        }
    }
}
