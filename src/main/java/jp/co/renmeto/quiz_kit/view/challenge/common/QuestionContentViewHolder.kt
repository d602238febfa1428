/*
 * Drives the question area of a challenge screen for a BaseChallengeActivity. It inflates the
 * given layout, looks up an optional QuestionDescriptionView in it, and gets a UserIOView through
 * setUserInputView. onChallengeStarted must run first, because it sets the lateinit
 * currentChallenge that currentQuestion, hasHint and the hint setter read. For each question,
 * onQuestionUpdated binds the description and input views and asks the activity to start the
 * question. After the result, onQuestionResultFinished tells the activity to move on. Subclasses
 * override the bind, show and hide hooks, and isAnswerVisible routes through showContent and
 * hideContent.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.util.AppLauncher
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * チャレンジ画面の問題部分（問題文・入力View・問題番号）。
 * 問題を表示し終えたら出題を始め、結果表示が終わったら次の問題へ進める。
 * @param layoutResID 問題部分のレイアウト
 * @param descriptionViewID レイアウト中の問題文Viewのid
 */
open class QuestionContentViewHolder(
    val challengeActivity: BaseChallengeActivity,
    layoutResID: Int,
    descriptionViewID: Int,
    @Suppress("UNUSED_PARAMETER") options: Int
) {
    /**
     * The activity's view is passed only for layout params, and attachToRoot is false, so the
     * caller must add containerView to the screen itself.
     */
    val containerView: ViewGroup =
        LayoutInflater.from(challengeActivity).inflate(layoutResID, challengeActivity.view, false) as ViewGroup

    val contentView: View
        get() = containerView

    val rootView: View
        get() = containerView

    val context: Context
        get() = challengeActivity

    /**
     * An id of 0 means the layout has no description view. A view found under the id that is not a
     * QuestionDescriptionView also gives null rather than throwing.
     */
    open val questionDescriptionView: QuestionDescriptionView? =
        if (descriptionViewID != 0) containerView.findViewById<View>(descriptionViewID) as? QuestionDescriptionView else null

    var userIOView: UserIOView? = null
        private set

    /**
     * onChallengeStarted sets this and onQuestionUpdated replaces it. Reading it before either has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var currentChallenge: Challenge
        private set

    val currentQuestion: Question
        get() = currentChallenge.currentQuestion

    /** 問題番号を表示する部品。なければ null */
    open val asIndexView: QuestionIndexViewInterface?
        get() = null

    fun setUserInputView(view: UserIOView?) {
        userIOView = view
    }

    /** シェアやメモに使う問題の画像 */
    open fun getPreviewBitmap(): Bitmap? = questionDescriptionView?.descriptionImage()

    //---- チャレンジの進行
    fun onChallengeStarted(challenge: Challenge) {
        currentChallenge = challenge
        // The reward answer holder is created at most once per instance, and only when the layout
        // holds an ImageButton with that id. Later challenges reuse it.
        if (rewardAnswerButtonHolder == null && containerView.findViewById<View>(R.id.qk_challenge_question_answer_button) is ImageButton) {
            rewardAnswerButtonHolder = RewardAnswerButtonHolder(this, R.id.qk_challenge_question_answer_button)
        }
        bindChallenge(challenge)
    }

    open fun bindChallenge(challenge: Challenge) {
        userIOView?.onChallengeStart(challenge)
        questionDescriptionView?.onChallengeStart(challenge)
    }

    fun onQuestionUpdated(challenge: Challenge) {
        currentChallenge = challenge
        bindQuestion(challenge.currentQuestion)
        // Binding here is synchronous, so the activity is asked to start the question at once.
        // onShowComplete is protected so that subclasses can call it themselves.
        onShowComplete()
    }

    open fun bindQuestion(question: Question) {
        // The answer flag is cleared before the new question is assigned, so the new question
        // first appears without its answer. The input view then reads currentChallenge, which
        // onQuestionUpdated has already replaced.
        rewardAnswerButtonHolder?.onSetQuestion()
        questionDescriptionView?.isShowAnswer = false
        questionDescriptionView?.question = question
        userIOView?.setQuestionWithChallenge(currentChallenge)
    }

    /** 問題を表示し終えたら出題を始める */
    protected fun onShowComplete() {
        challengeActivity.startQuestionIfReady()
    }

    open fun onQuestionStarted() {}

    open fun onAnswered(challenge: Challenge, userAnswer: UserAnswer) {}

    /** 正否結果の表示が終わったら問題を下げる */
    open fun onQuestionResultFinished() {
        questionDescriptionView?.onOutQuestion()
        // onHideComplete is called directly, so goNextQuestion follows at once unless a subclass
        // overrides this method.
        onHideComplete()
    }

    /** 問題を下げ終えたら次の問題へ */
    protected fun onHideComplete() {
        challengeActivity.goNextQuestion()
    }

    open fun onChallengeResultShown(challenge: Challenge) {}

    /** 正解を表示する */
    open fun showContent(animated: Boolean) {
        questionDescriptionView?.isShowAnswer = true
    }

    /** 正解の表示を消す */
    open fun hideContent(animated: Boolean) {
        questionDescriptionView?.isShowAnswer = false
    }

    //---- ヒント・答え・シェア（問題部分の「？」ボタン、RewardAnswerButtonHolder）
    private var rewardAnswerButtonHolder: RewardAnswerButtonHolder? = null

    /** クイズカテゴリにヒントのある問題がある */
    fun hasHint(): Boolean = currentChallenge.quizCategory.questions.loadedQuestions
        .any { it.hintDescription.isNotBlank() || it.hintImagePath.isNotBlank() }

    /** true にするとヒントの画面を開く */
    var isHintVisible: Boolean = false
        set(value) {
            field = value
            // Only assigning true opens the hint screen. Assigning true again while the flag is
            // already true opens it again, and assigning false only stores the flag.
            if (value) ShowHintActivityAction(currentQuestion, currentChallenge.quizCategory.qkStyle).execute(challengeActivity)
        }

    /** true にすると正解を表示する */
    var isAnswerVisible: Boolean = false
        set(value) {
            field = value
            // Every assignment calls showContent or hideContent with animation, even when the
            // value does not change.
            if (value) showContent(true) else hideContent(true)
        }

    fun share(shareType: ShareType) {
        val title = challengeActivity.getString(R.string.qk_finish_interstitial_share_title)
        val body = AppState.app.getShareAppMessage(challengeActivity, challengeActivity.getString(R.string.qk_challenge_question_share_message))
        // getPreviewBitmap is null when the layout has no description view, and that null is
        // passed to shareBitmap as is.
        AppLauncher.shareBitmap(challengeActivity, shareType, title, body, getPreviewBitmap())
    }
}
