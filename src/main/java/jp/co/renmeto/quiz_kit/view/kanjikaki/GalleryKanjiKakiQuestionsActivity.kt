/*
 * Shows every question of one quiz category as a grid of square text cells, and opens a detailed
 * gallery for whichever cell is tapped. The category is read from the launching intent in
 * setObjectsOnCreate, and it must be set before onCreate reads its description for the title. The
 * category's questions are wrapped in a gallery data source that feeds GalleryQuestionAdapter. The
 * adapter asks CellViewFactory to build or rebind each cell.
 */
package jp.co.renmeto.quiz_kit.view.kanjikaki

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import intents.QuizCategoryIntentReader
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GalleryDataSource
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryQuestionsGalleryDataSource
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.common.activity.ToolbarBannerActivity
import app.lifecycle.KanjiKakiGalleryLauncher

internal class GalleryKanjiKakiQuestionsActivity : ToolbarBannerActivity() {
    /**
     * Lateinit, so reading it before setObjectsOnCreate has run throws
     * UninitializedPropertyAccessException; screenNameParam, qkStyle and onCreate all depend on
     * it.
     */
    lateinit var quizCategory: QuizCategory

    override val layoutResID: Int = R.layout.qk_gallery_kanji_kaki_questions

    override val screenNameParam: String
        get() = quizCategory.id

    override val pageName: String
        get() = "gallery/quiz_categories"

    override fun hasBanner(): Boolean = true

    override fun setObjectsOnCreate() {
        quizCategory = QuizCategoryIntentReader.read(intent)
    }

    override fun qkStyle(): QKStyle? = quizCategory.qkStyle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = quizCategory.description

        val grid = findViewById<GridView>(R.id.qk_study_cells)
        // The second argument to the data source is passed as null.
        grid.adapter = GalleryQuestionAdapter(this, QuizCategoryQuestionsGalleryDataSource(quizCategory.questions, null))
    }

    /**
     * Adapter over the data source: the count and items come from it by position, and cells come
     * from the shared CellViewFactory.
     */
    inner class GalleryQuestionAdapter(context: Context, private val galleryDataSource: GalleryDataSource) :
        BaseAdapter() {
        private var cellFactory: CellViewFactory = CellViewFactory(context)

        override fun getCount(): Int {
            return galleryDataSource.getQuestionsCount()
        }

        override fun getItem(position: Int): Any {
            return galleryDataSource[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val current = getItem(position) as Question
            // A recycled cell is reused as is and only rebound, so layout, font and background are
            // set only once per created cell.
            val cell = convertView ?: cellFactory.createCell(parent)
            cellFactory.bindQuestion(cell, current)
            // The listener is replaced on every bind, so a recycled cell opens the question it now
            // shows rather than the one it showed before.
            cell.setOnClickListener { v -> openQuestion(current, this@GalleryKanjiKakiQuestionsActivity, v) }

            return cell
        }

        private fun openQuestion(question: Question, activity: GalleryKanjiKakiQuestionsActivity, view: View) {
            // The launcher receives the question's own category together with the question.
            val launcher = KanjiKakiGalleryLauncher(question.quizCategory, question)
            launcher.launchGallery(activity)
        }
    }

    /**
     * Computes the sizes from resources once, in init, so that every cell created afterwards
     * shares one LayoutParams and one text size.
     */
    class CellViewFactory(context: Context) {
        private val layoutParams: AbsListView.LayoutParams
        private val textSize: Int

        init {
            val resources = context.resources
            val width: Int = resources.getDimensionPixelSize(R.dimen.qk_gallery_kanji_kaki_question_cell_layout_width)

            textSize = resources.getDimensionPixelSize(R.dimen.qk_gallery_kanji_kaki_question_cell_textSize)
            // Width is used for both sides, so cells are square; a 120 px dimension gives 120 by
            // 120 cells.
            layoutParams = AbsListView.LayoutParams(width, width)
        }

        fun createCell(parent: ViewGroup): View {
            val cell = TextView(parent.context)
            cell.layoutParams = layoutParams
            cell.setBackgroundResource(R.drawable.qk_gallery_question_cell_background)
            cell.setTextColor(Color.BLACK)
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returned pixels, and a
            // scaled unit would convert them a second time.
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            cell.gravity = Gravity.CENTER

            // The app-wide typeface is applied only when one is present; otherwise the TextView
            // keeps its default font.
            AppState.app.challengeTextTypeFace?.let {
                cell.typeface = it
            }

            return cell
        }

        fun bindQuestion(view: View, question: Question) {
            // The cast holds for cells made by createCell, which are always TextViews.
            val cell = view as TextView
            cell.text = question.answer
        }
    }
}
