/*
 * Shows one kanji-writing question at a time from a gallery data source read from the intent, with
 * next and previous buttons that step through that source. Each click moves the source's current
 * position and then calls updateQuestionViews, which redraws every field. That method also records
 * a page view and hides whichever navigation button has nowhere to go. The view fields are
 * nullable, and each update uses a safe call, so a layout without a given view just skips it.
 */
package jp.co.renmeto.quiz_kit.view.kanjikaki

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.intents.GalleryIntentReader
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GalleryDataSource
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.KanjiKakiQuestion
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.common.activity.ToolbarBannerActivity

internal class KanjiKakiQuestionGalleryActivity : ToolbarBannerActivity() {
    private var resultIcon: ImageView? = null
    private var nextButton: View? = null
    private var prevButton: View? = null
    private var kanjiText: TextView? = null
    private var onyomiText: TextView? = null
    private var kunyomiText: TextView? = null
    private var kakusuText: TextView? = null
    private var busyuText: TextView? = null
    private var jyukugoText: TextView? = null

    private lateinit var galleryDataSource: GalleryDataSource

    /**
     * Page tracking is done in updateQuestionViews for every question shown, including the first
     * one, which is drawn from onCreate.
     */
    override val autoTrackingFirstOnResume: Boolean
        get() = false

    override val screenNameParam: String
        get() = galleryDataSource.currentQuestion.id

    override val layoutResID: Int = R.layout.qk_gallery_kanji_kaki_question

    override val pageName: String
        get() = "gallery/questions"

    override fun hasBanner(): Boolean = true

    /**
     * False when the extra is absent or the intent is null.
     */
    override val isPlayMusic: Boolean
        get() = intent?.getBooleanExtra("jp.co.renmeto.is_play_music", false) ?: false

    override fun setObjectsOnCreate() {
        galleryDataSource = GalleryIntentReader.read(intent)
    }

    override fun qkStyle(): QKStyle? {
        return galleryDataSource.qkStyle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = galleryDataSource.name

        val view = this

        // INVISIBLE rather than GONE keeps the icon's space, so the layout looks the same whether
        // or not answer kinds are shown.
        resultIcon = findViewById(R.id.qk_gallery_question_result_icon) as ImageView?
        nextButton = findViewById(R.id.qk_gallery_next_question)
        prevButton = findViewById(R.id.qk_gallery_prev_question)
        kanjiText = findViewById(R.id.qk_gallery_kanji) as TextView?
        onyomiText = findViewById(R.id.qk_gallery_kanji_onyomi) as TextView?
        kunyomiText = findViewById(R.id.qk_gallery_kanji_kunyomi) as TextView?
        kakusuText = findViewById(R.id.qk_gallery_kanji_kakusu) as TextView?
        busyuText = findViewById(R.id.qk_gallery_kanji_busyu) as TextView?
        jyukugoText = findViewById(R.id.qk_gallery_kanji_jyukugo) as TextView?

        resultIcon?.visibility = if (galleryDataSource.isShowAnswerKind()) View.VISIBLE else View.INVISIBLE

        // Both listeners route through the activity captured as view.
        if (nextButton != null) {
            nextButton!!.setOnClickListener { v -> view.onNextClick(view, v) }
        }
        if (prevButton != null) {
            prevButton!!.setOnClickListener { v -> view.onPrevClick(view, v) }
        }

        val fontPath = getString(R.string.qk_challenge_user_input_answer_font)

        // When the font string resource is blank, the kanji keeps the layout's own typeface.
        if (!fontPath.isBlank()) {
            kanjiText?.typeface = Typeface.createFromAsset(assets, fontPath)
        }

        updateQuestionViews()
    }

    /**
     * Steps the data source, then redraws. The redraw also refreshes button visibility, so after
     * moving onto the last question the next button is hidden.
     */
    private fun onNextClick(activity: KanjiKakiQuestionGalleryActivity, view: View) {
        activity.galleryDataSource.nextQuestion()
        activity.updateQuestionViews()
    }

    private fun onPrevClick(activity: KanjiKakiQuestionGalleryActivity, view: View) {
        activity.galleryDataSource.prevQuestion()
        activity.updateQuestionViews()
    }

    /**
     * Requires that the current question is a KanjiKakiQuestion; any other type makes the cast
     * throw ClassCastException.
     */
    fun updateQuestionViews() {
        val question = galleryDataSource.currentQuestion as KanjiKakiQuestion

        // Runs on every redraw, so each navigation step records one page view for the question
        // then shown.
        AppState.tracker.trackPage(this, pageName, question.id)

        kanjiText?.text = question.answer

        onyomiText?.text = question.onyomi
        kunyomiText?.text = question.kunyomi
        // The value is converted with toString() before it is shown.
        kakusuText?.text = question.kakusu.toString()
        busyuText?.text = question.busyu
        jyukugoText?.text = question.jyukugo

        // The icon is left unchanged when answer kinds are hidden, which matches it being made
        // invisible in onCreate.
        if (galleryDataSource.isShowAnswerKind()) {
            resultIcon?.setImageResource(answerKindIcon(galleryDataSource.currentAnswerKind))
        }

        // At either end of the sequence the matching button becomes invisible, and because it is
        // INVISIBLE rather than GONE the other controls do not shift.
        nextButton?.visibility = if (galleryDataSource.hasNextQuestion()) View.VISIBLE else View.INVISIBLE
        prevButton?.visibility = if (galleryDataSource.hasPrevQuestion()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Maps an answer kind to its result drawable; a null kind also reaches the else branch.
     */
    fun answerKindIcon(answerKind: AnswerKind?): Int {
        return when (answerKind) {
            AnswerKind.MARU -> R.drawable.qk_challenge_result_answer_maru
            AnswerKind.BATSU -> R.drawable.qk_challenge_result_answer_batsu
            AnswerKind.SANKAKU -> R.drawable.qk_challenge_result_answer_sankaku
            // Any other kind, or none, shows the time-over icon
            else -> R.drawable.qk_challenge_result_answer_timeover
        }
    }
}
