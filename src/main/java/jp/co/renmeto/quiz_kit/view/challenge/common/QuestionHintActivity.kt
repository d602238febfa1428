/*
 * Shows the hint for one quiz question: an image when the question has a hint image path, or else
 * a "no hints" message tinted with the passed style's primary color. setObjectsOnCreate reads the
 * question and style from the launching intent, and onCreate then picks which of the two views is
 * visible. When the inherited isPopup flag is set, the screen drops the up button, shows a close
 * menu item and leaves with a slide-down transition; otherwise the base class's navigation
 * applies.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.lifecycle.ActivityTransitions
import intents.QuizIntentReader
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.common.activity.ToolbarBannerActivity

class QuestionHintActivity : ToolbarBannerActivity(){

    //region ====== param
    private lateinit var question: Question
    private var qKStyle: QKStyle? = null

    private var noHintsTextView: TextView? = null
    private var hintImageView: ImageView? = null
    //endregion

    override val pageName: String = "quesiton_hints"
    /**
     * Reads the lateinit question, so it throws if setObjectsOnCreate has not yet assigned it.
     */
    override val screenNameParam: String
        get() = question.id
    override fun hasBanner() = true
    override val isPlayMusic: Boolean = false
    override val layoutResID = R.layout.qk_challenge_hint

    override fun onBackPressed() {
        super.onBackPressed()
        if(isPopup) {
            ActivityTransitions.slideOutBottom(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.qk_hint)

        //region ============ setViews
        noHintsTextView = findViewById<View>(R.id.qk_challenge_hint_no_hints) as TextView
        hintImageView = findViewById<View>(R.id.qk_challenge_hint_image) as ImageView

        // Exactly one of the two views ends up visible; a blank path such as "   " counts as no
        // hint.
        if(question.hintImagePath.isNotBlank()) {
            hintImageView?.setImageResource(ScreenMetrics.getDrawableResId(this, question.hintImagePath))
            hintImageView?.visibility = View.VISIBLE
            noHintsTextView?.visibility = View.GONE

        } else {
            // Without a style the text keeps its layout color.
            if(qKStyle != null) {
                noHintsTextView?.setTextColor(ContextCompat.getColor(this,qKStyle!!.primaryColorResID))
            }
            hintImageView?.visibility = View.GONE
            noHintsTextView?.visibility = View.VISIBLE
        }
        //endregion
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The close item exists only in popup mode; every selection still reaches the base
        // handler.
        if(isPopup) {
            when (item.itemId) {
                R.id.qk_menu_close -> { ActivityTransitions.finishAndSlideOut(this) }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(isPopup){
            menuInflater.inflate(R.menu.qk_question_text_speech_menu, menu)
        }
        // Returning true shows the menu even when nothing was inflated.
        return true
    }

    override fun onCreateLeftButton() {
        if(isPopup) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        } else {
            super.onCreateLeftButton()
        }
    }

    override fun setObjectsOnCreate() {
        // With no intent the method returns before question is set, leaving the lateinit
        // unassigned for onCreate.
        val intent = getIntent()?: return
        question = QuizIntentReader.readQuestion(intent)
        qKStyle = intent.getSerializableExtra("jp.co.renmeto.quiz_kit.qk_theme") as QKStyle?
    }

    override fun qkStyle():QKStyle?{ return qKStyle }

}
