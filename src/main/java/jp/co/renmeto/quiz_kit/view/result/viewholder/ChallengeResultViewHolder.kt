/*
 * Builds the challenge result screen as an Android View. buildViews runs beforeBuildView,
 * buildScreenView and afterBuildView in that order, so view stays null until buildScreenView
 * returns. The default buildScreenView asks the subclass for a content view and wraps it in a
 * ResultScreenPresenter with the user answers, the service and a navigator. It stores that
 * presenter as delegate and hosts ChallengeResultScreen in a ComposeView. Subclasses supply the
 * content view and may override the delay, the action-view flag and the title resource.
 */
package jp.co.renmeto.quiz_kit.view.result.viewholder

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.result.screen.main.ChallengeResultScreen
import jp.co.renmeto.quiz_kit.view.result.screen.main.ResultNavigatorImpl
import jp.co.renmeto.quiz_kit.view.result.screen.main.ResultScreenPresenter

/** 結果画面を作成するviewHolder */
abstract class ChallengeResultViewHolder(
    protected val challengeActivity: BaseChallengeActivity,
    var delegate: ResultViewHolderCallback? = null
) {
    /** 結果画面View。 buildViews()以降に使用可能 */
    var view: View? = null
        private set

    open val challengeResultViewShowDelay = 500L
    protected open val hasChallengeResultActionView = true

    protected val challengeService: ChallengeService
        get() = challengeActivity.challengeService

    /** ChallengeResultTitleのリソースID */
    open val titleResID: Int
        get() = challengeActivity.challengeService.challengeResultTitleResID

    fun buildViews() {
        beforeBuildView()

        view = buildScreenView()

        // afterBuildView reads view, so it must run after the assignment or no background would be
        // set.
        afterBuildView()
    }

    protected open fun buildScreenView(): View {
        val parentView = LinearLayout(challengeActivity)
        // The fresh LinearLayout is only handed over as a parent for building the content view; it
        // is not attached to anything here.
        val contentView = buildContentView(parentView)

        // The content view reaches the presenter only if it is a WebView; any other view type
        // passes null.
        val presenter = ResultScreenPresenter(
            challengeService.challenge.userAnswers, contentView as? WebView, challengeService,
            ResultNavigatorImpl(challengeActivity))
        // This replaces any delegate given to the constructor.
        delegate = presenter

        return ComposeView(challengeActivity).apply {
            setContent {
                ChallengeResultScreen(Modifier, presenter)
            }
        }
    }

    /** 結果画面の本体(Layout)を生成 */
    protected abstract fun buildContentView(parentView: ViewGroup): View

    /** 画面生成前の処理 */
    protected fun beforeBuildView() {}

    /** 画面生成後の処理 */
    protected fun afterBuildView() {
        view?.let { resultView ->
            // back ground
            resultView.setBackgroundResource(R.drawable.qk_challenge_result_background)
        }
    }

    /** 解答表示を促す */
    interface ChallengeResultPromoter {
        /**
         * By default every activity may be promoted to.
         */
        fun canPromote(challengeActivity: BaseChallengeActivity): Boolean = true

        /** 解答表示を促す */
        fun promote(challengeActivity: BaseChallengeActivity)
    }
}
