/*
 * Draws one entry of the category list as a transparent button with white content; clicking it
 * reports the element at index to onClick.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// カテゴリ一覧の[index]番目のボタン
@Composable
internal fun LazyItemScope.CategoryListScreenCategoryListScreenLambdaLambdaInlinedItemsDefaultClosure4x3x4(
    items: List<Any?>,
    onClick: (Any?) -> Unit,
    index: Int
) {
    // Throws when index is outside the list.
    val item = items[index]
    // A transparent container leaves what lies behind the button visible; contentColor is the
    // default color for text and icons inside it.
    val colors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = Color.White
    )
    Button(
        onClick = remember(item) { { onClick(item) } },
        modifier = Modifier,
        colors = colors,
        content = { CategoryButtonContent(null) }
    )
}
