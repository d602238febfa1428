/*
 * Holds the views of one result-list row that all row renderers share, and subclasses add their
 * own; all four fields start null, so every reader must null-check them.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import jp.co.renmeto.quiz_kit.view.challenge.result.ChallengeResultQuestionBookmarkButton

/**
 * チャレンジ結果一覧の1行の部品
 */
open class QuestionCellViewHolder {
    var view: ViewGroup? = null
    var resultIcon: ImageView? = null
    var indicator: View? = null
    var bookmarkButton: ChallengeResultQuestionBookmarkButton? = null
}
