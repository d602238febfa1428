/*
 * Holds a result row's description and explanation views. Reading either field before it is
 * assigned throws.
 */
package app.quiz.ui

import android.widget.TextView

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewHolder

class QuestionResultCellViewHolder : QuestionCellViewHolder() {
    lateinit var description: TextView
    lateinit var explanation: TextView
}
