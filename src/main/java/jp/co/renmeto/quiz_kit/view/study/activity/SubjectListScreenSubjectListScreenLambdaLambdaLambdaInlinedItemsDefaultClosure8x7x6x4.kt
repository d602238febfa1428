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

class SubjectListScreenSubjectListScreenLambdaLambdaLambdaInlinedItemsDefaultClosure8x7x6x4(
    private val items: List<Any?>,
    viewModel: SubjectListViewModel?
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        items[index]
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(6.dp)
                .clickable(onClick = remember { SubjectItemClickAction(null, null) }),
            contentAlignment = Alignment.e()
        ) {
            ResourceImage(R.drawable.qk_study_subject_cell_background_normal, Modifier.fillMaxSize())
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.g(),
                horizontalAlignment = Alignment.g()
            ) {
                throw NullPointerException()
            }
        }
    }
}
