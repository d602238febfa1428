/*
 * Shows the card-drill card view, built on QuestionDescriptionView.
 */
package jp.co.renmeto.quiz_kit.view.challenge.card_drill

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView

/**
 * カードドリルのカード。表に問題文、正解を表示する指示で正解も描く
 */
class CardDrillQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    QuestionDescriptionView(context, attrs, defStyle) {

    init {
        // The background is white whatever the surrounding theme is.
        setBackgroundColor(Color.WHITE)
    }
}
