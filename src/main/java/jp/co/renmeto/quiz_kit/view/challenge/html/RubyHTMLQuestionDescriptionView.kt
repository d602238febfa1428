/*
 * Shows a question in a web view with two ruby layers that can be hidden separately by toggling
 * CSS classes on the page body. The flags live on the view, each toggle runs its script on the
 * current page, and getExtraScript sends both states again with every new question page.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * ルビ付きの問題文。上のルビ（カナ）と下のルビ（ピンイン）の表示を切り替えられる
 */
class RubyHTMLQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    HTMLQuestionDescriptionView(context, attrs, defStyle) {

    var isRubyShown = true
        private set
    var isBottomRubyShown = true
        private set

    init {
        wrapWebView()
    }

    /**
     * Passes the negated flag, so the class is present and that ruby hidden exactly when
     * isRubyShown is false.
     */
    private val rubyScript get() = "document.body.classList.toggle('qk_hide_ruby', ${!isRubyShown});"
    private val bottomRubyScript get() = "document.body.classList.toggle('qk_hide_bottom_ruby', ${!isBottomRubyShown});"

    fun toggleRuby() {
        isRubyShown = !isRubyShown
        webView?.runScript(rubyScript)
    }

    fun toggleBottomRuby() {
        isBottomRubyShown = !isBottomRubyShown
        webView?.runScript(bottomRubyScript)
    }

    /** 新しい問題のページにも今の表示状態を当てる */
    override fun getExtraScript(question: Question): String = rubyScript + bottomRubyScript
}
