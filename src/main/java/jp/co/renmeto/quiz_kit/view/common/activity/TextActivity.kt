/*
 * Shows a screen with a title, a body of text and an optional image, all read from the launching
 * intent's extras, inside the toolbar-and-banner layout of its parent class.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R

class TextActivity : ToolbarBannerActivity() {

    /**
     * Declared without an initializer because the init block assigns it exactly once.
     */
    override val pageName: String
    override val layoutResID: Int
        get() = R.layout.qk_text

    override fun hasBanner(): Boolean {
        return true
    }

    override val screenNameParam: String
        get() = ""

    override val isPlayMusic: Boolean
        get() = false

    init {
        pageName = "text"
    }

    override fun setObjectsOnCreate() {}

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null) {
            title = intent.getStringExtra("jp.co.renmeto.quiz_kit.title_name")
            val tv = findViewById<TextView>(R.id.qk_text_text)
            tv.text = intent.getStringExtra("jp.co.renmeto.quiz_kit.text")
            // A missing image extra gives -1, so the image view is only touched when an image id
            // was actually passed.
            val imgId = intent.getIntExtra("jp.co.renmeto.quiz_kit.image_id", -1)
            if (imgId != -1) {
                val iv = findViewById<ImageView>(R.id.qk_text_image)
                iv.visibility = View.VISIBLE
                iv.setImageResource(imgId)
            }
        }
    }
}
