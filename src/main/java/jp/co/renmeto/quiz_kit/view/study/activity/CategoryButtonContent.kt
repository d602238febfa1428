package jp.co.renmeto.quiz_kit.view.study.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class CategoryButtonContent(
    studyActivity: StudyActivityBase?
) : @Composable RowScope.() -> Unit {
    @Composable
    fun renderContent(scope: RowScope) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.e()
        ) {
            throw NullPointerException()
        }
    }

    @Composable
    override operator fun invoke(scope: RowScope) {
        renderContent(scope)
    }
}
