/*
 * Base activity for quiz screens that ties lifecycle callbacks to shared services. On start and
 * pause it forwards to the external collaborator, and pause also stops all music. On resume it
 * tracks the page once, refreshes controls (starting study BGM when the subclass plays music and
 * sound is on), then notifies the collaborator. It also holds Compose state for the ad banner.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.os.Bundle
import android.view.Window
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.renmeto.app_kit.ad.AdComponentActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.model.common.GR

abstract class QuizBaseActivity : AdComponentActivity() {

    /**
     * Cleared on the first onResume, so page tracking happens once per activity instance, not on
     * every return to the screen.
     */
    private var firstResume: Boolean = true
    private val active: Boolean = true
    var adViewState by mutableStateOf(
        value = CommmonComponentUIState(active)
    )

    abstract val pageName: String

    abstract val screenNameParam: String

    protected abstract val isPlayMusic: Boolean

    open fun getAutoTrackingFirstOnResume(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before content is set, so subclasses must set
        // content after calling super.onCreate.
        hideTitleBar()
    }

    override fun onPause() {
        // Music is stopped before the superclass pause, so audio does not keep playing behind
        // another screen.
        GR.i().stopAllMusic()
        QuizApplication.shared.externalCollaborator.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            // Subclasses that return false can track the page themselves.
            if (getAutoTrackingFirstOnResume()) {
                AppState.tracker.trackPage(this, pageName, screenNameParam)
            }
        }
        updateControls()
        QuizApplication.shared.externalCollaborator.onResume(this)
    }

    override fun onStart() {
        super.onStart()
        QuizApplication.shared.externalCollaborator.onStart(this)
    }

    fun setAdViewEnabled(enabled: Boolean) {
        // A new state value replaces the old one, so composables reading adViewState recompose.
        adViewState = adViewState.withShowBanner(enabled)
    }

    private fun hideTitleBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    open fun updateControls() {
        if (isPlayMusic && GR.i().isSoundOn) {
            GR.i().playStudyBGM(applicationContext)
        }
    }
}
