/*
 * Draws one entry of the subject list as a full-width, padded, clickable box. The box shows a
 * background drawable behind a centered column, and clicking reports the element at index to
 * onClick.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.co.renmeto.quiz_kit.R

// 科目一覧の[index]番目のセル（列の中身は逆コンパイルで失われている）
@Composable
internal fun LazyItemScope.SubjectListScreenSubjectListScreenLambdaLambdaLambdaInlinedItemsDefaultClosure8x7x6x4(
    items: List<Any?>,
    onClick: (Any?) -> Unit,
    index: Int
) {
    // Throws when index is outside the list.
    val item = items[index]
    // padding comes before clickable, so the 6dp border lies outside the touch area. remember
    // keyed on item keeps the click lambda until the item changes.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(6.dp)
            .clickable(onClick = remember(item) { { onClick(item) } }),
        contentAlignment = Alignment.Center
    ) {
        // As the Box's first child, this full-size background is drawn beneath the Column that
        // follows.
        AndroidImageView(R.drawable.qk_study_subject_cell_background_normal, Modifier.fillMaxSize())
        // With fillMaxWidth, Center arrangement and CenterHorizontally, children are centered both
        // ways within the cell.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
        }
    }
}
