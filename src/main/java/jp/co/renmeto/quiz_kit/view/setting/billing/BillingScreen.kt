/*
 * Builds the billing screen frame: a black top bar with the title from state and a close button,
 * over a light gray area that hosts BillingScreenContent. On first composition it asks the view
 * model to load products, and it registers the disposable returned by BillingScreenDisposable so
 * cleanup runs when the screen leaves composition. All user intents flow out as BillingAction
 * values via dispatch.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import jp.co.renmeto.quiz_kit.R
import viewmodel.ScreenViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BillingScreen(
    modifier: Modifier,
    viewModel: ScreenViewModel<BillingUiState, BillingAction>,
) {
    // The State holder is kept for passing down, while the delegated state reads its value so the
    // title updates when the state changes.
    val uiState = viewModel.state
    val state by uiState

    // Keyed on Unit, so LoadProducts is dispatched once when the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        viewModel.dispatch(BillingAction.LoadProducts)
    }

    DisposableEffect(Unit) {
        BillingScreenDisposable(viewModel)
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = state.barTitle,
                        color = Color.White
                    )
                },
                navigationIcon = {
                    IconButton({ viewModel.dispatch(BillingAction.Close) }) {
                        Icon(
                            painter = painterResource(id = R.drawable.billing_close),
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Black
                )
            )
        }
    ) { paddingValues ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(Color.LightGray)
        ) {
            // Receives the State holder, not a snapshot.
            BillingScreenContent(uiState, viewModel)
        }
    }
}
