/*
 * A process-wide store that hands out one MathView per base name and one ChallengeListState per
 * name. Each view is created on first request from the application context, so it can outlive the
 * requesting screen. Every getter detaches the view from its current parent so the caller can add
 * it, and web views are also returned INVISIBLE.
 */
package mathjax

import android.content.Context
import android.view.View
import android.view.ViewGroup
import mathview.MathView

object MathJaxViewCache {
    private val textViews: MutableMap<String, MathView> = LinkedHashMap()
    private val webViews: MutableMap<String, ChallengeListState> = LinkedHashMap()

    private fun getOrCreateMathView(
        context: Context,
        baseName: String,
    ): MathView {
        var view = textViews[baseName]
        if (view == null) {
            view = MathView(context.applicationContext)
            textViews[baseName] = view
        }

        // 現在の親Viewから削除する
        detachFromParent(view)

        return view
    }

    private fun getOrCreateWebView(
        context: Context,
        baseName: String,
        name: String,
    ): ChallengeListState {
        // Keyed by name rather than baseName, and for description and answer both are the same
        // string.
        var view = webViews[name]
        if (view == null) {
            view = ChallengeListState(context.applicationContext, baseName)
            webViews[name] = view
        }

        // 現在の親Viewから削除する
        detachFromParent(view)

        // 非表示にしておく
        view.visibility = View.INVISIBLE

        return view
    }

    private fun detachFromParent(view: View) {
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
    }

    fun getDescriptionMathView(context: Context): MathView {
        return getOrCreateMathView(context, "description")
    }

    fun getDescriptionWebView(context: Context): ChallengeListState {
        return getOrCreateWebView(context, "description", "description")
    }

    fun getAnswerMathView(context: Context): MathView {
        return getOrCreateMathView(context, "answer")
    }

    fun getAnswerWebView(context: Context): ChallengeListState {
        return getOrCreateWebView(context, "answer", "answer")
    }

    fun getChoiceWebView(
        context: Context,
        index: Int,
    ): ChallengeListState {
        // Each index gets its own view: index 2 is stored under "choice2", while every choice view
        // is built with the base name "choice".
        return getOrCreateWebView(context, "choice", "choice$index")
    }
}
