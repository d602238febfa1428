/*
 * Shows each question of a challenge as one page in a ViewPager, with a thin separator above and a
 * page indicator below. loadChallenge builds one HtmlMcQuestionWebView per question and installs
 * the adapter. The web views call back through HtmlMcQuestionWebView.Listener on a first selection
 * or a height change. Those callbacks count answers, advance to the next page after 300 ms, and
 * report the current page height plus the indicator height to QuestionsViewHandler, which resizes
 * this view. collectUserAnswers gathers every page's answer concurrently on the main thread.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import indicator.PageIndicator

/**
 * Daimon用の選択式設問表示用View
 */
class DaimonHTMLMCSplitQuestionsView(
    context: Context, attrs: AttributeSet?, defStyle: Int,
    javascriptGenerator: UserAnswersMaker,
    questionsViewHandler: QuestionsViewHandler
) : LinearLayout(context, attrs, defStyle),
    HtmlMcQuestionWebView.Listener {

    interface QuestionsViewHandler {
        // `questionsView`の高さが変更されたことを通知する
        // `height`は表示中の設問の高さとページインジケータの高さの和
        fun onQuestionsHeightChanged(questionsView: DaimonHTMLMCSplitQuestionsView, height: Int)

        // すべての設問が回答された状態になったことを通知する
        fun onAllQuestionsAnswered(questionsView: DaimonHTMLMCSplitQuestionsView)
    }

    val questionsViewHandler = questionsViewHandler

    var javascriptGenerator: UserAnswersMaker = javascriptGenerator

    init {
        orientation = VERTICAL
        val color = R.color.qk_challenge_text_image_question_description_background_color2
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    private var questionViews: List<HtmlMcQuestionWebView> = listOf()
    /**
     * Number of onFirstSelection calls since the last loadChallenge. The count assumes one call
     * per question.
     */
    private var answeredCount: Int = 0

    private val separator: View = View(context).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.qk_theme_thick_menu_background))
    }

    private val pager:ViewPager = ViewPager(context).apply {
        addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // ignored
            }

            // Pages can differ in height, so every page switch reports the height again.
            override fun onPageSelected(position: Int) {
                notifyHeightChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
                // ignored
            }
        })
    }
    private val pageIndicator: PageIndicator = PageIndicator(context, attrs).apply {
        setColorNormalDefault(
            ContextCompat.getColor(context, R.color.qk_theme_menu_background))
        setColorCurrentDefault(
            ContextCompat.getColor(context, R.color.qk_theme_tint))
        setBackgroundColor(
            ContextCompat.getColor(context,
                R.color.qk_challenge_text_image_question_description_background_color2))
    }

    init {
        // The separator (dp1) and the indicator (dp10) have fixed heights, and the pager takes the
        // rest through weight 1. notifyHeightChanged adds the same dp10 so the indicator stays
        // visible.
        addView(separator, LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.dp1, 0F))
        addView(pager, LayoutParams(
            LayoutParams.MATCH_PARENT, 0, 1F))
        addView(pageIndicator, LayoutParams(
            LayoutParams.MATCH_PARENT, ScreenMetrics.dp10, 0F))
    }

    //
    // パッケージ内の他クラスのAPI
    //

    // 選択肢が選択されたら呼ばれる
    // - 設問ページのスクロールを行う
    override fun onFirstSelection(questionView: HtmlMcQuestionWebView) {
        // Example with 3 questions: answering page 0 moves to page 1, and answering page 1 moves
        // to page 2. Answering page 2 brings the count to 3, so the handler is told all are
        // answered and no page move happens.
        answeredCount++
        if (answeredCount == questionViews.size) {
            // 全ての設問に回答された
            questionsViewHandler.onAllQuestionsAnswered(this)
            return
        }
        // The next page is only scheduled when the answered page is not the last one. The move is
        // posted on the main looper after 300 ms.
        if (questionView.at < questionViews.size - 1) {
            // 他に回答が必要な設問が残っていれば次の設問（ページ）に進む
            Handler(Looper.getMainLooper()).postDelayed({
                setCurrentPage(questionView.at + 1)
            }, 300L)
        }
    }

    // ページの高さが変化したことを通知する
    @Synchronized
    override fun onHeightChanged(questionView: HtmlMcQuestionWebView, auto: Boolean) {
        // Only automatic height changes of the first page are forwarded here. Other pages report
        // their height when onPageSelected fires for them.
        if (auto && questionView.at == 0) {
            // 最初のページの高さ変化を通知する
            notifyHeightChanged()
        }
    }

    /**
     * Runs on Dispatchers.Main, so the async blocks share one thread and append to the shared list
     * one at a time. This function itself always returns success.
     */
    suspend fun collectUserAnswers(): Result<List<UserAnswer>> = withContext(Dispatchers.Main) {
        val userAnswers = ArrayList<UserAnswer>()

        // Entries land in the order each collectUserAnswer appends, which need not match page
        // order.
        val deferred = questionViews.map { async { it.collectUserAnswer(userAnswers) } }
        deferred.awaitAll()

        Result.success(userAnswers)
    }

    // `questionsView`高さの変更を通知する
    fun notifyHeightChanged() {
        // The pager's current item must index into questionViews, so this must only run after
        // loadChallenge has created the pages.
        val height = questionViews[pager.currentItem].questonViewHeight + ScreenMetrics.dp10
        questionsViewHandler.onQuestionsHeightChanged(this, height)
    }

    // `challenge`の設問をロードする
    // - 設問ごとにページを生成する
    fun loadChallenge(challenge: Challenge) {
        // The answer count restarts for each loaded challenge, so earlier selections do not count
        // toward onAllQuestionsAnswered.
        answeredCount = 0

        val questions = challenge.collectAllQuestions()
        // 設問の`WebView`を生成してロード
        questionViews = questions.mapIndexed { index, question ->
            HtmlMcQuestionWebView(
                context, null, 0,
                javascriptGenerator, question, index, this)
                .also { it.reloadQuestion() }
        }
        // ページの設定
        pager.offscreenPageLimit = if (questions.size >= 2) questions.size - 1 else 1
        pager.adapter = QuestionPagerAdapter(questionViews)
        pageIndicator.setViewPager(pager)
    }

    fun setCurrentPage(page: Int) {
        pager.setCurrentItem(page, true)
    }

    //
    // Private classes
    //

    // 設問内容を表示するためのアダプタ
    private class QuestionPagerAdapter(questionViews: List<HtmlMcQuestionWebView>) :
        PagerAdapter() {

        private val questionViews: List<HtmlMcQuestionWebView> = questionViews

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return questionViews.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        /**
         * Attaches the prebuilt view and returns that same view as the page key; isViewFromObject
         * matches them by equality.
         */
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            collection.addView(questionViews[position])
            return questionViews[position]
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            // Only detaches the view, so the same web view and its loaded content are reused when
            // the page is instantiated again.
            collection.removeView(view as View)
        }
    }
}
