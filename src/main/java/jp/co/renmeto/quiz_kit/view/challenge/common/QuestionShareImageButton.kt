/*
 * Builds an image button that shows the share icon and labels itself for accessibility from
 * resources when created.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.R
import kotlin.jvm.JvmOverloads

/**
 * JvmOverloads generates the constructor overloads Android needs to inflate this view from XML
 * layouts.
 */
class QuestionShareImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        androidx.appcompat.widget.AppCompatImageButton(context, attrs, defStyleAttr){

    init {
        // Setting the icon as the background replaces the button's default background drawable.
        setBackgroundResource(R.drawable.qk_icon_share)
        // Screen readers announce this text.
        contentDescription = context.getString(R.string.qk_challenge_question_share_button)
    }

}
