package jp.co.renmeto.quiz_kit.view.evlatix

import android.os.Bundle
import androidx.activity.compose.setContent
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity

class EvlatixSortingActivity : QuizBaseActivity() {

    override val pageName: String = "evlatix"
    override val screenNameParam: String = AppState.evlatixModel.id
    override val isPlayMusic: Boolean = false

    protected fun hasBanner(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent { MainScreen(activity = this, hasBanner(), bannerController.isBannerShown) }
    }

    override fun onStop() {
        AppState.evlatixModel.save()

        super.onStop()
    }

}
