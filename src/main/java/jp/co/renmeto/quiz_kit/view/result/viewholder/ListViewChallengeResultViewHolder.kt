/*
 * Builds the result screen as a list of the challenge's user answers, one row per answer, with a
 * divider only when the divider dimension is positive. buildContentView creates the ListView and
 * attaches the inner adapter. The adapter reads challengeService.challenge.userAnswers afresh on
 * every call and hands row creation and filling to the injected renderer, so the row layout lives
 * entirely in QuestionCellViewRenderer.
 */
package jp.co.renmeto.quiz_kit.view.result.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * 結果を一覧で表示するViewHolder
 *
 */
class ListViewChallengeResultViewHolder(challengeActivity: BaseChallengeActivity,
                                        /** 一覧の一つのセルの描画を受け持つRenderer  */
                                        private val renderer: QuestionCellViewRenderer) : ChallengeResultViewHolder(challengeActivity) {

    override fun buildContentView(parentView: ViewGroup): View {
        // 回答結果の一覧を表示
        val resultListView = ListView(this.challengeActivity)
        resultListView.setScrollingCacheEnabled(false)
        resultListView.adapter = ChallengeResultAdapter()
        // Height 0 with weight 1 makes the list take whatever vertical space a vertical
        // LinearLayout parent has left after its siblings.
        resultListView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0,
            1f
        )

        // 区切り線の設定
        val dividerHeight = this.challengeActivity.resources
            .getDimensionPixelSize(R.dimen.qk_challenge_result_list_divider_height)
        // For example, a 1px dimension draws a 1px line in the divider colour, while 0 leaves the
        // divider unset and rows touch.
        if (dividerHeight > 0) {
            resultListView.setDivider(
                ColorDrawable(
                    ContextCompat
                        .getColor(
                            challengeActivity, R.color.qk_challenge_result_list_divider_color
                        )
                )
            )
            resultListView.dividerHeight = dividerHeight
        } else {
            resultListView.dividerHeight = 0
        }
        return resultListView
    }

    /** 回答結果表示に用いるAdapter  */
    private inner class ChallengeResultAdapter : BaseAdapter() {
        override fun getCount(): Int {
            // The count is read live, so an empty answer list gives an empty list view.
            return this@ListViewChallengeResultViewHolder.challengeService.challenge.userAnswers
                .size
        }

        /**
         * An index at or past the end yields null, which the !! turns into a NullPointerException
         * instead of returning null.
         */
        override fun getItem(i: Int): Any {
            return (
                if (i < this@ListViewChallengeResultViewHolder.challengeService.challenge.userAnswers.size)
                    this@ListViewChallengeResultViewHolder.challengeService.challenge.userAnswers[i] else null
            )!! as Any
        }

        /**
         * The id is just the position, so it does not follow an answer if the list changes.
         */
        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        /**
         * A non-null view is a recycled row that still shows an earlier answer, so bindView must
         * overwrite everything the row displays.
         */
        override fun getView(i: Int, view: View?, parent: ViewGroup): View? {
            // View生成
            val currentView = view
                ?: renderer.newView(this@ListViewChallengeResultViewHolder.challengeActivity, parent)
            renderer.bindView(
                currentView,
                this@ListViewChallengeResultViewHolder.challengeActivity,
                this@ListViewChallengeResultViewHolder.challengeService,
                this@ListViewChallengeResultViewHolder.challengeActivity.builder
                    .questionResultContentGenerator,
                this@ListViewChallengeResultViewHolder.challengeService
                    .challenge.userAnswers[i]
            )
            return currentView
        }

        // 回答結果表示の場合クリックできない設定
        override fun isEnabled(i: Int): Boolean {
            // Returning false for every position disables click and selection handling on all
            // rows.
            return false
        }

    }
}
