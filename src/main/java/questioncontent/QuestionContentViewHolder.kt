package questioncontent

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * チャレンジ画面の問題の部分（問題文・入力）。
 * [layoutResId] を読み込み、[descriptionId] の TextView に問題文を出す
 */
abstract class QuestionContentViewHolder(
    val challengeActivity: BaseChallengeActivity,
    layoutResId: Int,
    private val descriptionId: Int,
    flags: Int
) {
    val containerView: ViewGroup =
        LayoutInflater.from(challengeActivity).inflate(layoutResId, challengeActivity.view, false) as ViewGroup

    val contentView: View
        get() = containerView

    /** 解答の入力 */
    var userIOView: View? = null
        private set

    /** 問題番号の表示 */
    open val asIndexView: QuestionIndexViewInterface?
        get() = null

    fun setUserInputView(view: View) {
        userIOView = view
    }

    /** 共有する問題の画像 */
    open fun getPreviewBitmap(): Bitmap? = null

    /** 問題を表示する */
    open fun bindChallenge(challenge: Challenge) {
        containerView.findViewById<View>(descriptionId)?.let { view ->
            if (view is TextView) ScreenMetrics.setHtmlOrPlainText(view, challenge.currentQuestion.description)
        }
    }

    open fun onChallengeStarted(challenge: Challenge) {}
    open fun onQuestionStarted() {}
    open fun onQuestionUpdated(challenge: Challenge) = bindChallenge(challenge)
    open fun onAnswered(challenge: Challenge, userAnswer: UserAnswer) {}
    open fun onQuestionResultFinished() {}
    open fun onChallengeResultShown(challenge: Challenge) {}

    fun hideContent(animated: Boolean) {
        containerView.visibility = View.INVISIBLE
    }

    fun showContent(animated: Boolean) {
        containerView.visibility = View.VISIBLE
    }
}
