/*
 * A FrameLayout that shows a single help image. createFrom inflates its layout, whose root must be
 * this view class for the cast to succeed, and onFinishInflate then binds the inner ImageView.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import jp.co.renmeto.quiz_kit.R
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import android.widget.FrameLayout

class ChallengeImageHelpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    var imageView: ImageView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        this.imageView = this.findViewById<View>(R.id.qk_challenge_image_help_image) as ImageView
    }

    fun setImageResource(resID: Int) {
        // Does nothing until inflation has bound imageView.
        this.imageView?.setImageResource(resID)
    }

    companion object {
        @JvmStatic
        fun createFrom(inflater: LayoutInflater): ChallengeImageHelpView {
            // Inflated with no parent, so the caller must attach the view, and the layout
            // attributes on the XML root are not applied.
            return inflater.inflate(R.layout.qk_challenge_image_help, null) as ChallengeImageHelpView
        }
    }
}
