/*
 * Hosts the Evlatix sorting screen as an activity. onCreate installs a Compose tree whose
 * MainScreen builds the view model from the shared AppState model. MainScreen lays out a top bar,
 * an optional footer banner and the sorting screen. MainScreen also keeps a local flag that the
 * top bar's info button sets to open a dialog and that dismissal clears. onStop writes the shared
 * model back before the superclass stops.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity

class EvlatixSortingActivity : QuizBaseActivity() {

    override val pageName: String = "evlatix"
    /**
     * Read once when the activity instance is constructed, so it holds the model id current at
     * that moment.
     */
    override val screenNameParam: String = AppState.evlatixModel.id
    override val isPlayMusic: Boolean = false

    protected fun hasBanner(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passes this activity so the back button can finish it and the banner view can be created
        // and loaded against it.
        setContent { MainScreen(activity = this, hasBanner(), adViewState.showBanner) }
    }

    override fun onStop() {
        // Saving before super.onStop persists the model every time the screen leaves the
        // foreground, not only when it is destroyed.
        AppState.evlatixModel.save()

        super.onStop()
    }

}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(activity: EvlatixSortingActivity, hasBanner: Boolean, isBannerShown: Boolean) {
    // With an initializer, viewModel returns the instance already stored for this owner. The
    // constructor arguments are therefore read only on first creation, not on each recomposition.
    val viewModel = viewModel { EvlatixViewModel(AppState.evlatixModel, UserDataRepositoryImpl.shared, AppState.tracker) }
    var isInfoShown by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = EvlatixSortingActivityLambdas.titleLambda,
                navigationIcon = {
                    IconButton(onClick = { activity.finish() }, content = EvlatixSortingActivityLambdas.backIconLambda)
                },
                actions = {
                    IconButton(onClick = { isInfoShown = true }, content = EvlatixSortingActivityLambdas.howToUseIconLambda)
                }
            )
        },
        bottomBar = {
            val adSpot = AppState.adManager.footerBannerAdSpot
            if (hasBanner && isBannerShown && adSpot.adEnabled && !UserDataRepositoryImpl.shared.isEnableAdFree) {
                // The factory runs when the view first enters composition, so the ad view is
                // created and loaded once rather than on every recomposition.
                AndroidView(factory = { adSpot.createAdView(activity).apply { load(activity) } })
            }
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            EvlatixSortingScreen(viewModel = viewModel)
        }
    }

    // The dialog is composed after the Scaffold and exists only while the flag is true.
    if (isInfoShown) {
        InfoDialog(onDismissRequest = { isInfoShown = false })
    }
}
