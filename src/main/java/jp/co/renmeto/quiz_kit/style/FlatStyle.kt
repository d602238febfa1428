/*
 * FlatStyle configures DefaultStyle with the flat study object row layout for both subject and
 * quiz category cells, then overrides individual hooks. It maps challenge type names to builder
 * names, gives native ads and house ads the flat cell layouts, and renders billing products
 * through the nested PremiumCellRenderer. It also supplies the challenge list images and the
 * sounds the style needs. The class is open, and FlatManualStyle extends it and changes only the
 * sound list.
 */
package jp.co.renmeto.quiz_kit.style

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.model.style.DefaultStyle
import jp.co.renmeto.quiz_kit.style.flat.R as FlatR
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.StudyObjectCellRenderer

/**
 * An open class (Style) that inherits styles from [DefaultStyle]
 */
open class FlatStyle : DefaultStyle(
    subjectCellRenderer = StudyObjectCellRenderer(FlatR.layout.qk_flat_study_object_row),
    quizCategoryCellRenderer = StudyObjectCellRenderer(FlatR.layout.qk_flat_study_object_row)
) {

    /**
     * Only the exact, case-sensitive name "KanjiYomi" is remapped. Every other name, including an
     * unknown or empty one, is returned unchanged, so the caller receives either the mapped
     * builder name or its own input.
     */
    override fun getChallengeBuilderClass(className: String): String {
        // some className are different
        if (className == "KanjiYomi") {
            return "ButtonKanjiYomi"
        }
        return className
    }

    // メニューのネイティブ広告のセル（広告もセルの中に同じ形で出す）
    override fun drillMenuCellNativeAdLayoutResID(): Int = FlatR.layout.qk_flat_native_ad_cell

    /**
     * The menu, subject and quiz category native ad hooks all return the same layout, so an ad
     * looks the same in each of these lists.
     */
    override fun drillMenuCellNativeAdSubjectLayoutResID(): Int = FlatR.layout.qk_flat_native_ad_cell

    override fun drillMenuCellNativeAdQuizCategoryLayoutResID(): Int = FlatR.layout.qk_flat_native_ad_cell

    /**
     * Builds a new renderer on each call. T is only passed through, because the renderer never
     * reads a study object.
     */
    override fun <T : StudyObject?> drillBillingProductCellViewRenderer(product: BillingProductType): QKViewModelCellRenderer<T> {
        return PremiumCellRenderer(product)
    }

    /**
     * All of the cell's content is set once, in newView, from the product and a fixed premium
     * image. Because bindView is empty, a reused view keeps that content whatever viewModel or
     * position it is later bound to.
     */
    class PremiumCellRenderer<T : StudyObject?>(private val product: BillingProductType) : QKViewModelCellRenderer<T> {
        override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
            // attachToRoot is false, so the parent only supplies layout params, and adding the
            // returned view stays the caller's job.
            val view = inflater.inflate(R.layout.qk_study_object_special_cell, parent, false)
            view.findViewById<TextView>(R.id.qk_study_object_cell_name).text = product.text
            view.findViewById<ImageView>(R.id.qk_study_object_cell_image).setImageResource(FlatR.drawable.qk_challenge_list_premium_menu)
            return view
        }

        /**
         * Deliberately does nothing, since the product text and image never depend on the bound
         * item.
         */
        override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
        }
    }

    /**
     * Subject and quiz category house ads share one special cell layout.
     */
    override fun drillHouseAdSubjectLayoutResID(): Int = FlatR.layout.qk_study_object_special_cell

    override fun drillHouseAdQuizCategoryLayoutResID(): Int = FlatR.layout.qk_study_object_special_cell

    /**
     * Each array holds a single drawable, so only one quiz image is offered to the challenge list.
     */
    override val drillChallengeListQuizImageResIDs = intArrayOf(FlatR.drawable.qk_flat_challenge_list_quiz_1)
    override val drillChallengeListProgressQuizImageResIDs = intArrayOf(FlatR.drawable.qk_flat_challenge_list_progress_quiz_1)
    /**
     * These 22 sounds are the FlatManualStyle list without qk_challenge_question_level2.
     */
    override fun requiredSoundResIDs(): IntArray {
        return intArrayOf(
            R.raw.qk_app_button,
            R.raw.qk_challenge_button_input,
            R.raw.qk_challenge_question_answer_batsu,
            R.raw.qk_challenge_question_answer_maru,
            R.raw.qk_challenge_question,
            R.raw.qk_challenge_result_level_0,
            R.raw.qk_challenge_result_level_1,
            R.raw.qk_challenge_result_level_2,
            R.raw.qk_challenge_result_level_3,
            R.raw.qk_challenge_result_level_4,
            R.raw.qk_challenge_result_level_5,
            R.raw.qk_challenge_user_io_button_cancel,
            R.raw.qk_challenge_user_io_button_input_result_batsu,
            R.raw.qk_challenge_user_io_button_input,
            R.raw.qk_challenge_show_answer,
            R.raw.qk_challenge_tick,
            R.raw.qk_challenge_tegaki_user_clear,
            R.raw.qk_challenge_undo,
            R.raw.qk_challenge_input,
            R.raw.qk_challenge_result_image_move,
            R.raw.qk_challenge_hint,
            R.raw.qk_challenge_question_user_input_answer_maru
        )
    }

}
