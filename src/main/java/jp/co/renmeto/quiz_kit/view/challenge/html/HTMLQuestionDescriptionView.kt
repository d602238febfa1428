/*
 * Shows a question's text as an HTML page in an AnswerView and can lay a sound button and a
 * handwriting note over that page. Setting question loads the page, built from an optional
 * question-index header, the image and description in CSS classes for the question type, and an
 * optional script, with a head that links the challenge stylesheet. The overlays need a
 * RelativeLayout around the web view, so wrapWebView puts that wrapper in the first time a button
 * or note is needed, and later calls reuse it. Subclasses change the page through createWebView,
 * buildQuestionHtml, getExtraScript and headHtml.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerView
import jp.co.renmeto.quiz_kit.view.challenge.common.PlaySoundImageButton
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.common.TegakiNoteView
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.PlaySoundButtonFactory

/**
 * 問題文をHTMLで表示する問題文View。
 * ページはチャレンジ用CSS（qk_env_view_settings_challenge_css）で描かれ、手書きメモを重ねられる
 */
open class HTMLQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    QuestionDescriptionView(context, attrs, defStyle) {

    /**
     * createWebView is open and is called while this class is being constructed, so an override
     * runs before the subclass's own properties are initialised.
     */
    val webView: AnswerView? = createWebView(context)

    /** webView を包む RelativeLayout（wrapWebView の後） */
    var relativeLayoutBaseView: RelativeLayout? = null
        private set

    /** 問題文の上に問題番号を描くかどうか */
    var renderQuestionIndex = false

    /** 問題の音声の再生ボタンを置くかどうか */
    var canHasPlaySoundButton = true

    /**
     * soundButton and tegakiNoteView are created at most once and afterwards only shown or hidden.
     * challenge is set by onChallengeStart and is read only for the index header.
     */
    private var soundButton: PlaySoundImageButton? = null
    private var tegakiNoteView: TegakiNoteView? = null
    private var challenge: Challenge? = null

    /** 手書きメモの表示状態（View.VISIBLE / View.INVISIBLE） */
    val tegakiNoteViewStatus: Int
        get() = tegakiNoteView?.visibility ?: View.INVISIBLE

    /**
     * Until wrapWebView runs, the web view is a direct child of this view.
     */
    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    protected open fun createWebView(context: Context): AnswerView = AnswerView(context)

    /** webView を RelativeLayout に入れ、上に部品を重ねられるようにする */
    fun wrapWebView() {
        // Without this guard, a second call would try to add webView, which is already inside the
        // first wrapper, to a new wrapper, and that throws.
        if (relativeLayoutBaseView != null) return
        // A view can have only one parent, so the web view must leave this view before the wrapper
        // can take it.
        removeView(webView)
        relativeLayoutBaseView = RelativeLayout(context).also {
            it.addView(webView, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override var question: Question?
        get() = super.question
        set(value) {
            // A null question is stored but loads nothing, so the previous page stays on screen.
            super.question = value
            if (value != null) loadQuestion(value)
        }

    override fun onChallengeStart(challenge: Challenge) {
        this.challenge = challenge
    }

    protected fun loadQuestion(question: Question) {
        // The header appears only when renderQuestionIndex is true and a challenge has started;
        // otherwise it is an empty string that adds nothing to the page.
        val index = challenge?.takeIf { renderQuestionIndex }?.let { buildIndexHtml(context, it) } ?: ""
        // A blank script adds nothing, so the page never gets an empty script tag.
        val script = getExtraScript(question).let { if (it.isBlank()) "" else "<script>$it</script>" }
        webView?.loadHtml(index + buildQuestionHtml(question) + script, headHtml())
        // The button is made on the first question with sound and reused later. For questions
        // without sound, or when canHasPlaySoundButton is false, it is hidden rather than removed.
        if (canHasPlaySoundButton && question.hasSound) {
            wrapWebView()
            val button = soundButton ?: PlaySoundButtonFactory.build(context).also {
                relativeLayoutBaseView?.addView(it)
                soundButton = it
            }
            button.visibility = View.VISIBLE
            button.setQuestionForDescription(question)
        } else {
            soundButton?.visibility = View.INVISIBLE
        }
    }

    /** 問題文の後に実行するスクリプト */
    protected open fun getExtraScript(question: Question): String = ""

    protected open fun buildQuestionHtml(question: Question): String = questionHtml(question)

    override fun onOutQuestion() {
        webView?.clear()
    }

    override fun drawContent(canvas: Canvas) {
        // 問題文は webView が描く
    }

    fun showTegakiNote() {
        // The note is created once, with its close button hidden, and laid over the whole web
        // view; later calls only make it visible again.
        val note = tegakiNoteView ?: TegakiNoteView.createFrom(LayoutInflater.from(context)).also {
            it.hideCloseButton()
            wrapWebView()
            relativeLayoutBaseView?.addView(it, RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            tegakiNoteView = it
        }
        note.visibility = View.VISIBLE
    }

    fun hideTegakiNote() {
        // The note is hidden, not removed. tegakiNoteViewStatus also reports INVISIBLE when the
        // note was never created.
        tegakiNoteView?.visibility = View.INVISIBLE
    }

    /** ページの head。チャレンジ用CSSを読む */
    protected open fun headHtml(): String =
        "<link rel='stylesheet' type='text/css' href='${context.getString(R.string.qk_env_view_settings_challenge_css)}'>"

    companion object {
        fun buildIndexHtml(context: Context, challenge: Challenge): String =
            "<div class=\"qk_question_index\">${AppState.app.appType.getChallengeQuestionIndexString(context, challenge)}</div>"

        fun questionHtml(question: Question): String {
            val image = if (question.imagePath.isBlank()) "" else
                "<img class=\"qk_question_image\" src=\"file:///android_res/drawable/${question.imagePath}.png\" />"
            return "<div class=\"qk_question_content qk_question_type_${question.quizCategory.questionType.romajiLowerValue}\">" +
                "$image<div>${question.description}</div></div>"
        }

        /** 解答結果に添える、問題番号つきの問題文 */
        fun buildDescriptionHtml(context: Context, challenge: Challenge): String =
            buildIndexHtml(context, challenge) + questionHtml(challenge.currentQuestion)
    }
}
