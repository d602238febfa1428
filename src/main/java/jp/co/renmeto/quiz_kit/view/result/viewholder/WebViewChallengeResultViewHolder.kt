/*
 * Renders a finished challenge's answers as one HTML page inside a WebView and handles the page's
 * taps back in Kotlin. buildContentView sets up the WebView and joins three parts: fixed CSS and
 * script, the renderer's head HTML with a stylesheet link, and the body from buildResultString.
 * buildResultString walks the challenge's user answers in order and asks the activity's
 * QuestionResultRenderer for each text piece. The page's inline onclick handlers call this object,
 * registered as appHandler, with a question id. The @JavascriptInterface methods look that id up
 * with findQuestionByID, except clickCell, which passes it straight to the delegate.
 */
package jp.co.renmeto.quiz_kit.view.result.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import app.inquiry.QuestionInquiry
import app.util2.newlinesToBr
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.model.feature.ExternalDomainOpenFeature
import jp.co.renmeto.quiz_kit.model.feature.QuestionInquiryFeature
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class WebViewChallengeResultViewHolder(
    challengeActivity: BaseChallengeActivity
) : ChallengeResultViewHolder(challengeActivity) {
    /**
     * Read through the activity's builder on every access rather than stored, so each call gets
     * whatever renderer the builder currently holds.
     */
    private val questionResultContentGenerator: QuestionResultRenderer
        get() =  challengeActivity.builder.questionResultContentGenerator

    /**
     * The feature flag and the category's own setting must both be on; otherwise no bookmark
     * checkbox is written for any row.
     */
    private val bookmarkEnabled: Boolean
        get() = (BookmarksFeature.enabled(challengeActivity)
                && challengeActivity.challenge.quizCategory.isBookmarksEnabled)

    private val hasQuestionInquiry: Boolean
        get() = QuestionInquiryFeature.enabled(challengeActivity)

    /**
     * Chooses where the result label goes: WORD questions show it enlarged in the info bar beside
     * the answer image, and all other types show it inside the question cell.
     */
    private val isWordQuestionLayout: Boolean
            get() = challengeActivity.challenge.quizCategory.questionType == QuestionType.WORD

    /**
     * Writes the correct-answer text as a hintDescription div, or writes nothing when that text is
     * blank, so callers need no check of their own.
     */
    private fun appendHintDescriptionTo(questions: StringBuilder, userAnswer: UserAnswer) {
        val description = questionResultContentGenerator.getCorrectAnswerText(challengeActivity, userAnswer)
        if (description.isBlank()) {
            return
        }
        questions.append("<div class='hintDescription'>${nl2brIfNeed(description)}</div>")
    }

    /**
     * The button's value carries the question id, which the page's playSound script reads and
     * passes to playSound below; the element id repeats it with a prefix.
     */
    private fun appendPlaySoundTag(questions: StringBuilder, question: Question) {
        questions.append(
            String.format(
                "<input class='infoItem infoImage' type='image' src='file:///android_res/drawable/qk_challenge_result_html_speaker_36.png' id='playSound_%s' value='%s' onclick='playSound(this);'>",
                question.id, question.id
            )
        )
    }

    /**
     * Same pattern as the sound button, except the page's inquiry script sends the id to inquiry
     * below.
     */
    private fun appendInquiryTag(questions: StringBuilder, question: Question) {
        questions.append(
            String.format(
                "<input class='infoItem infoImage' type='image' src='file:///android_res/drawable/qk_challenge_result_html_inquiry_36.png' id='inquiry_%s' value='%s' onclick='inquiry(this);'>",
                question.id, question.id
            )
        )
    }

    /**
     * Each user answer becomes one hStack row with an info column, a question cell and, when deep
     * links are on, an arrow. Rows are separated by hr lines, so three answers give two
     * separators, after the first and second rows. When the category is isDaimon, a trailing
     * section is added after all rows.
     */
    private fun buildResultString(): String {
        val challenge = challengeService.challenge
        val sb = StringBuilder()
        // i counts finished rows so the last row gets no separator after it.
        var i = 0
        val count = challenge.userAnswers.size
        val isDaimon = challenge.quizCategory.isDaimon
        challenge.userAnswers.forEach { userAnswer ->
            val question = userAnswer.question

            sb.append("<div class='hStack'>")
            sb.append("<div class='userAnswer'>")
            sb.append("<div class='info'>")
            sb.append("<img class='answerImage infoItem infoImage' src='${answerImageUrl(userAnswer.answerKind)}' />")
            val resultDescription = questionResultContentGenerator.getResultLabel(challengeActivity, userAnswer)
            // In the WORD layout the label and its hint go into the info bar. For other types the
            // same label is written inside the question cell further down, so it appears only once
            // either way.
            if (isWordQuestionLayout && resultDescription.isNotBlank()) {
                sb.append("<div class='descriptionWord infoItem'>${nl2brIfNeed(resultDescription)}</div>")
                if (!isDaimon) {
                    appendHintDescriptionTo(sb, userAnswer)
                }
            }

            // isDaimon rows carry no sound button here; their sound buttons are written in the
            // trailing section instead.
            if (!isDaimon && question.hasQuestionResultSound) {
                appendPlaySoundTag(sb, question)
            }
            if (bookmarkEnabled) {
                // Four placeholders fill id, value, the optional checked attribute and the label's
                // for target. The for target must match the checkbox id so that tapping the label
                // toggles the hidden checkbox and the CSS switches between the on and off bookmark
                // images.
                val isBookmarkedString =  ("<div class='isBookmarked infoItem'><input class='isBookmarked' type='checkbox' id='isBookmarked_%s' value='%s' %s " +
                        " onclick='changeIsBookmarked(this);'><label class='infoImage' for='isBookmarked_%s'></label></div>")
                        .format(
                            question.id, question.id,
                            if (question.isBookmarked) "checked" else "",
                            question.id
                        )
                sb.append(
                    isBookmarkedString
                )
            }
            if (hasQuestionInquiry) {
                appendInquiryTag(sb, question)
            }


            // Closes the info column before the question cell starts.
            sb.append("</div>")

            // clickCell in the page's script reads data-value, not the element id, so data-value
            // must hold the question id.
            sb.append(
                String.format(
                    "<div class='question' id='clickCell_%s' data-value='%s' onclick='clickCell(this);'>",
                    question.id, question.id
                )
            )

            // The question image goes before the label when the renderer has explanations, and
            // after the label when it has none. The two conditions exclude each other, so the
            // image is written at most once.
            if (questionResultContentGenerator.hasExplanation() && question.imagePath.isNotBlank()) {
                sb.append(
                    "<img class='image' src='file:///android_res/drawable/${question.imagePath}.png' />"
                )
            }
            if (resultDescription.isNotBlank()) {
                if (!isWordQuestionLayout) {
                    sb.append("<div class='description'>${nl2brIfNeed(resultDescription)}</div>")
                    if (!isDaimon) {
                        appendHintDescriptionTo(sb, userAnswer)
                    }
                }
            }
            if (!questionResultContentGenerator.hasExplanation() && question.imagePath.isNotBlank()) {
                sb.append(
                    "<img class='image' src='file:///android_res/drawable/${question.imagePath}.png' />"
                )
            }
            // The user's input gets the localized prefix only when shouldShowResult holds. The
            // explanation gets the answer prefix only for partially correct answers.
            val userInput = questionResultContentGenerator.getQuestionText(challengeActivity, userAnswer)
            val explanation = questionResultContentGenerator.getExplanationHtml(challengeActivity, userAnswer)
            if (userInput.isNotBlank()) {
                val text = if (questionResultContentGenerator.shouldShowResult(challengeActivity, userAnswer)) {
                    challengeActivity.getString(R.string.qk_question_result_content_user_input) + " " + userInput
                } else userInput
                sb.append("<div class='userInput'>${text}</div>")
            }
            if (explanation.isNotBlank()) {
                val text = if (questionResultContentGenerator.isPartiallyCorrect(challengeActivity, userAnswer)) {
                    challengeActivity.getString(R.string.qk_question_result_content_answer) + " " + explanation
                } else {
                    explanation
                }
                sb.append("<div class='answer'>${text}</div>")
            }
            // Ordinary rows end with their own answer explanation and answer image. isDaimon rows
            // end with the hint text instead, and their explanations are gathered after the loop.
            if (!isDaimon) {
                val userAnswerExplanation = generateAnswerExplanationFromUserAnswer(userAnswer)
                if (userAnswerExplanation.isNotBlank()) {
                    sb.append(userAnswerExplanation)
                }
                question.answerImagePath.let {
                    if (it.isNotBlank()) {
                        sb.append("<img class='image' src='file:///android_res/drawable/${it}.png' />")
                    }
                }
            } else {
                appendHintDescriptionTo(sb, userAnswer)
            }

            // Closes the question cell and then the userAnswer container.
            sb.append("</div>")
            sb.append("</div>")
            // The arrow uses the same onclick and data-value as the question cell, so tapping
            // either one sends the same id to clickCell.
            if (AppSettingsHolder.shared.deepLink) {
                sb.append(
                    String.format(
                        "<div class='arrow' id='clickCell_%s' data-value='%s' onclick='clickCell(this);'></div>",
                        question.id, question.id
                    )
                )
            }
            // Closes the hStack row.
            sb.append("</div>")
            if (i != count - 1) {
                sb.append("<hr class='qhr' />")
            }
            i++
        }
        // Only answers with a result sound or a non-blank explanation are listed here. If no
        // answer qualifies, nothing is appended, not even the separator.
        if (isDaimon) {
            // 区切り線は最初に表示する項目の前にだけ入れる
            var separatorAppended = false
            challenge.userAnswers.forEach { userAnswer ->
                val userAnswerExplanation = generateAnswerExplanationFromUserAnswer(userAnswer)
                // An answer with neither a sound nor an explanation would produce an empty block,
                // so it is skipped.
                if (!userAnswer.question.hasQuestionResultSound && userAnswerExplanation.isBlank()) return@forEach
                if (!separatorAppended) {
                    sb.append("<hr class='qhr' />")
                    separatorAppended = true
                }
                sb.append("<div class='userAnswer'>")
                sb.append("<div class='question'>")
                if (userAnswer.question.hasQuestionResultSound) {
                    appendPlaySoundTag(sb, userAnswer.question)
                }
                sb.append(userAnswerExplanation)
                sb.append("</div>")
                sb.append("</div>")
            }
        }
        return sb.toString()
    }

    /**
     * Linear search that returns the first answer's question with a matching id. It returns null
     * when the id from the page matches none, and every handler that uses it then does nothing.
     */
    private fun findQuestionByID(questionID: String): Question? {
        challengeService.challenge.userAnswers.forEach { userAnswer ->
            if (userAnswer.question.id == questionID) return userAnswer.question
        }
        return null
    }

    /**
     * Returns an empty string when the user-answer text is blank, which lets callers skip the
     * block. A multiple-choice answer that is not partially correct gets a br before the div. A
     * correct answer's text is prefixed with the localized explanation label.
     */
    private fun generateAnswerExplanationFromUserAnswer(userAnswer: UserAnswer): String {
        val userAnswerString =
            questionResultContentGenerator.getUserAnswerText(challengeActivity, userAnswer)
        if (userAnswerString.isBlank()) {
            return ""
        }
        val sb = StringBuilder()
        if (questionResultContentGenerator.isMultipleChoice() &&
            !questionResultContentGenerator.isPartiallyCorrect(challengeActivity, userAnswer)
        ) {
            sb.append("<br />")
        }
        if (questionResultContentGenerator.isCorrect(challengeActivity, userAnswer)) {
            sb.append(
                "<div class='answerExplanation'>" +
                        challengeActivity.getString(R.string.qk_question_result_content_answer_explanation) + " " +
                        nl2brIfNeed(userAnswerString)
                        + "</div>"
            )
        } else {
            sb.append("<div class='answerExplanation'>${nl2brIfNeed(userAnswerString)}</div>")
        }
        return sb.toString()
    }

    /**
     * Converts newlines only when the renderer is multiple choice; text for other types is written
     * unchanged.
     */
    private fun nl2brIfNeed(text: String): String {
        return if (questionResultContentGenerator.isMultipleChoice()) text.newlinesToBr() else text
    }

    companion object {
        /**
         * Picks one of four bundled icons. The app type chooses between the OK/NG pair and the
         * maru/batsu pair, and within either pair only MARU gets the first icon while every other
         * kind gets the second.
         */
        fun answerImageUrl(answerKind: AnswerKind): String {
            val isAnswerOKNG = AppState.app.appType.isAnswerOKNG
            if (isAnswerOKNG) {
                return when (answerKind) {
                    AnswerKind.MARU ->
                        "file:///android_res/drawable/qk_challenge_result_html_answer_ok_36.png"
                    else ->
                        "file:///android_res/drawable/qk_challenge_result_html_answer_ng_36.png"
                }
            }
            return when (answerKind) {
                AnswerKind.MARU ->
                    "file:///android_res/drawable/qk_challenge_result_html_answer_maru_36.png"
                else ->
                    "file:///android_res/drawable/qk_challenge_result_html_answer_batsu_36.png"
            }
        }
    }

    /**
     * Sends every navigation request to ExternalDomainOpenFeature with the parent view's context.
     * Returning true stops the WebView from loading the URL, and false lets it load.
     */
    class ExternalLinkClient(private val parentView: ViewGroup): WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // With no URL on the request, false lets the WebView handle it as usual.
            val url = request.url ?: return false
            return ExternalDomainOpenFeature.openExternalDomainURL(parentView.context, url.toString())
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "NewApi")
    override fun buildContentView(parentView: ViewGroup): View {
        val webView = WebView(challengeActivity)
        // Height 0 with weight 1 makes the WebView take the space left over in a LinearLayout
        // parent.
        webView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0,
            1f
        )
        webView.setBackgroundColor(Color.TRANSPARENT)
        // The page's onclick handlers need JavaScript to reach appHandler.
        webView.settings.javaScriptEnabled = true
        // Fixes text zoom at 100 percent so the page's own font sizes and the 600px media rule
        // decide text size.
        webView.settings.textZoom = 100
        // ズームの可否はリソース設定で切り替える
        webView.settings.builtInZoomControls = challengeActivity.resources.getBoolean(R.bool.qk_feature_web_view_zoom_enabled)
        // On-screen zoom buttons stay hidden even when pinch zoom is enabled.
        webView.settings.displayZoomControls = false
        webView.webViewClient = ExternalLinkClient(parentView)
        // The name appHandler must match the object the page's script functions call.
        webView.addJavascriptInterface(this, "appHandler")
        // The drawable resource folder serves as base URL, so relative URLs in the page, including
        // the stylesheet named by cssFileName, resolve against it.
        val url = "file:///android_res/drawable/"
        // The resource string is placed inside the .userAnswer CSS rule, so it must consist of CSS
        // declarations that follow the two minimums.
        var questionCellBackground = "min-width: 320px; min-height: 20%; "
        questionCellBackground += challengeActivity.getString(R.string.qk_challenge_result_web_view_question_cell_background)
        val cssScript =
            """
<!DOCTYPE html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'>
<style type='text/css'>
    * {
        -webkit-user-select: none;
        -webkit-touch-callout: none;
    }
    body {
        margin: 0;
        padding: 0;
        background-color: transparent;
        ${if (AppState.app.isChallengeTextTypeFaceIsSerif) "font-family: serif;" else ""}
    }
    ruby {
       word-break: break-word;
    }
    img {
        float:left;
        padding: 0; 
        margin: 0;
        border:0;
    }
    .userAnswer {
        -moz-box-sizing: border-box;
        box-sizing: border-box;
        width: 100%;
        display:table;
        $questionCellBackground
    }
    .info {
        display:flex;
        align-items: center;
        justify-content: start;
        margin-top:4px;
        margin-left:4px;
     }
    .question  { padding:4px;}
    .infoImage { height:36px; width:36px;}
    .infoItem  { margin-right: 4px;}
    .descriptionWord { font-size:150%;}
    .isBookmarked input[type=checkbox] {display:none;}
    .isBookmarked input[type=checkbox] + label{background:url(file:///android_res/drawable/qk_challenge_result_html_bookmark_off_36.png);background-size: 100%;display:inline-block;padding: 0; vertical-align:middle}
    .isBookmarked input[type=checkbox]:checked + label{background: url(file:///android_res/drawable/qk_challenge_result_html_bookmark_on_36.png);background-size: 100%;display:inline-block;padding: 0; vertical-align:middle}
    .image { 
        min-width: 0px;
        max-width: 60%;
        float:none;
    }
    .description {
        font-style: normal;
    }
    .dhr {
        border: none;
        border-top: solid 1px #888888;
        height: 1px;
    }
    .qhr {
        border: none;
        border-top: solid 1px #888888;
        height: 1px;
        margin:0;
    }
    .userInput {
        clear: left;
    }
    .answer {
        clear: left;
    }
    .answerExplanation {}
    .userAnswer:before, .userAnswer:after {
        content: '';
    }
    .userAnswer:after {
        clear: both;
    }
    .hStack {
        display: flex;
        padding:0px 5px 0px 5px;
        justify-content: space-between;
        align-items: center;
    }
    .arrow {
        width: 0;
        height: 0; 
        border-top: 10px solid transparent;
        border-bottom: 10px solid transparent;
        border-left: 10px solid gray;
        margin:0px 10px 0px 10px;
    }
    @media screen and (min-width: 600px) {
        body { font-size: 150%;}
        .descriptionWord { font-size:225%;}
        .info {
          margin-top:6px;
          margin-left:6px;
        }
        .question  { padding:6px;}
        .infoImage { height:54px; width:54px;}
        .infoItem  { margin-right: 6px;}
    }
</style>
<script type='text/javascript'>
    function changeIsBookmarked(checkbox) {
        appHandler.changeIsBookmarked(checkbox.value, checkbox.checked);
    }
    function playSound(button) {
        appHandler.playSound( button.value);
    }
    function inquiry(button) {
        appHandler.inquiry( button.value);
    }
    function clickCell(cell) {
        appHandler.clickCell(cell.dataset.value);
    }
</script>
"""
        // cssScript leaves head open, so the renderer's head HTML and the stylesheet link land
        // inside head before it closes. Since the link comes after the inline style block, its
        // rules win over inline rules of equal specificity.
        val html = "$cssScript${questionResultContentGenerator.getHeadHtml()}\n<link rel='stylesheet' type='text/css' href='${AppSettingsHolder.shared.cssFileName}'>\n" +
                "</head>\n" +
                "<body>\n" +
                "    <div class='qk_challenge_result android'>${buildResultString()}</div>\n" +
                "</body>\n</html>\n"
        // Loading with a base URL, not as plain data, lets the file-based image and stylesheet
        // URLs load.
        webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null)
        return webView
    }

    /**
     * Called by the checkbox's onclick with its new checked state. The bookmark is stored on the
     * question's own category; unknown ids are ignored.
     */
    @JavascriptInterface
    fun changeIsBookmarked(questionId: String, isBookmarked: Boolean) {
        findQuestionByID(questionId)?.let {
            it.quizCategory.bookmarks.setIsBookmarked(it, isBookmarked)
        }
    }

    @JavascriptInterface
    fun playSound(questionId: String) {
        findQuestionByID(questionId)?.let {
            if (it.hasQuestionResultSound) {
                // JavascriptInterface calls arrive on a WebView thread, not the main thread, so
                // playback is posted to the main looper. The question's own sound is used when
                // hasSound is set, otherwise its answer sound.
                Handler(Looper.getMainLooper()).post {
                    GR.i()
                        .play(
                            challengeActivity,
                            ScreenMetrics.getRawResId(
                                challengeActivity,
                                if (it.hasSound) it.soundPath else it.answerSoundPath
                            )
                        )

                }
            }
        }
    }

    @JavascriptInterface
    fun inquiry(questionId: String) {
        // Posted to the main looper for the same reason as playSound, because the inquiry screen
        // is opened from a WebView thread.
        findQuestionByID(questionId)?.let { question ->
            Handler(Looper.getMainLooper()).post {
                QuestionInquiry.showQuestionInquiry(challengeActivity, question)
            }
        }
    }

    @JavascriptInterface
    fun clickCell(questionId: String) {
        // Forwards the id exactly as received, without a findQuestionByID lookup. Nothing happens
        // when no delegate is set.
        delegate?.onLinkClicked(questionId)
    }
}
