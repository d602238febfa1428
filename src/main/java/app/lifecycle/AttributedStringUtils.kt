/*
 * Turns an AttributedText's parts into a Compose AnnotatedString, one styled span per part in list
 * order, resolving color and dimension resource ids during composition.
 */
package app.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit

object AttributedStringUtils {

    /**
     * Must be called from a composable, because LocalContext, LocalDensity and colorResource read
     * composition locals.
     */
    @Composable
    @JvmStatic
    fun AttributedText.toAnnotatedString(): AnnotatedString {
        val context = LocalContext.current
        val density = LocalDensity.current

        return buildAnnotatedString {
            this@toAnnotatedString.parts.forEach { part ->
                // 色の取得
                val color = part.colorResId?.let { resId ->
                    colorResource(resId)
                } ?: Color.Unspecified

                // サイズの取得
                val fontSize = part.textSizeResId?.let { resId ->
                    val dimension = context.resources.getDimension(resId)
                    // getDimension returns pixels, and toSp divides by the current density and
                    // font scale, so 32px at density 2 and font scale 1 becomes 16sp.
                    with(density) { dimension.toSp() }
                } ?: TextUnit.Unspecified

                // スタイル定義
                val fontWeight = if (part.isBold) FontWeight.Bold else FontWeight.Normal

                // Unspecified color or size inherit from the surrounding text style, but a
                // non-bold part is forced to Normal weight rather than inheriting.
                withStyle(style = SpanStyle(
                    color = color,
                    fontSize = fontSize,
                    fontWeight = fontWeight
                )) {
                    append(part.text)
                }
            }
        }
    }
}
