/*
 * Composable entry point for the challenge list. It binds to a MainViewModel through
 * ViewModelState and reports when it appears and when it is disposed as actions. Inside a tinted
 * Scaffold, it shows the layout variant chosen by the state's screenType.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main

import viewmodel.ViewModelState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical.ChallengeListClassicalScreen

@Composable
fun ChallengeListScreen(
    modifier: Modifier,
    viewModel: MainViewModel,
) {
    ViewModelState(viewModel) { state, send ->

        LaunchedEffect(Unit) {
            // Because the effect is keyed on Unit, OnAppear is sent once each time the screen
            // enters composition, not on every recomposition.
            send(ChallengeListAction.OnAppear)
        }
        DisposableEffect(Unit) {
            onDispose {
                // Pairs with OnAppear: OnDisappear is sent when this composable leaves
                // composition.
                send(ChallengeListAction.OnDisappear)
            }
        }

        Scaffold(
            modifier = modifier,
        ) { paddingValues ->
            Surface(
                color = state.tint
            ) {
                // Applies the Scaffold's content padding and centres whichever screen is chosen.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    contentAlignment = Alignment.Center
                ) {
                    // Each screen type carries its own view model, and that view model is handed
                    // to the matching screen.
                    when (val screenType = state.screenType) {
                        is UIState.ScreenType.Classic -> {
                            ChallengeListClassicalScreen(modifier, screenType.viewModel)
                        }
                        is UIState.ScreenType.Gage -> {
                            GageScreen(modifier, screenType.viewModel)
                        }
                    }
                }
            }
        }
    }
}
