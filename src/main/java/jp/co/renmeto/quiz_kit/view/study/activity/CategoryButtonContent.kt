/*
 * Composable for a button's content inside a Row: it places a Box that fills the available space
 * and centers whatever it holds.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// ボタンの中身（元の中身は逆コンパイルで失われている）
@Composable
internal fun RowScope.CategoryButtonContent(
    studyActivity: StudyActivityBase?
) {
    // fillMaxSize makes Center position children against the whole button area rather than the
    // Box's own size.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
    }
}
