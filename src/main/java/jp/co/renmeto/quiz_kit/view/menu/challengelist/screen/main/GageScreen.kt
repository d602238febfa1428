/*
 * Shows a GageViewModel's state as a scrolling list of cells, each with the cell's name, its
 * cleared and total counts, and a progress bar. The screen asks the view model to refresh once
 * when it enters composition, and a tap on a cell sends the cell's position back as a selection.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import gage.GageViewModel
import viewmodel.ViewModelState

@Composable
fun GageScreen(modifier: Modifier, viewModel: GageViewModel) {
    ViewModelState(viewModel) { state, send ->
        LaunchedEffect(Unit) {
            // Runs inside LaunchedEffect(Unit), so this refresh happens once each time the screen
            // enters composition, not on every recomposition.
            send(GageViewModel.Action.Refresh)
        }
        LazyColumn(modifier.fillMaxSize().background(colorResource(state.background))) {
            itemsIndexed(state.cells) { index, cell ->
                Column(
                    Modifier.fillMaxWidth()
                        .clickable { send(GageViewModel.Action.QuizSelected(index)) }
                        .padding(16.dp)
                ) {
                    Text("${cell.name}  ${cell.cleared}/${cell.count}")
                    // A cell with a count of zero shows an empty bar instead of dividing by zero;
                    // 3 cleared of 4 gives 0.75.
                    LinearProgressIndicator(
                        progress = { if (cell.count == 0) 0f else cell.cleared.toFloat() / cell.count },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}
