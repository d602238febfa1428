package jp.co.renmeto.quiz_kit.view.study.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class CategoryListScreenCategoryListScreenLambdaLambdaInlinedItemsDefaultClosure4x3x4(
    private val items: List<Any?>,
    viewModel: CategoryListViewModel?
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        items[index]
        val colors = ButtonDefaults.buttonColors(
            containerColor = Color.g(),
            contentColor = Color.a()
        )
        Button(
            onClick = remember { CategoryItemClickAction(null, null) },
            modifier = Modifier,
            colors = colors,
            content = CategoryButtonContent(null)
        )
    }
}
