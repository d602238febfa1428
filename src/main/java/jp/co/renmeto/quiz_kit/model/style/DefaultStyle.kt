/*
 * Base Style that gives shared resources: layout IDs, the cell renderers handed in by a subclass,
 * sound IDs, result images and the result interstitial hook. The ad-related layout lookups all
 * return 0, which is not a valid Android resource ID. It is abstract and leaves the two image ID
 * arrays declared by Style unimplemented, so each concrete subclass must supply them.
 */
package jp.co.renmeto.quiz_kit.model.style

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import result.promotion.ChallengeResultInterstitialDialog
import kotlin.random.Random

/**
 * The four renderers are returned as given by the matching drill...CellViewRenderer getters; the
 * has-image variants can differ from the plain ones.
 */
abstract class DefaultStyle(
    private val subjectCellRenderer: QKViewModelCellRenderer<StudyObject>,
    private val subjectHasImageCellRenderer: QKViewModelCellRenderer<StudyObject>,
    private val quizCategoryCellRenderer: QKViewModelCellRenderer<StudyObject>,
    private val quizCategoryHasImageCellRenderer: QKViewModelCellRenderer<StudyObject>) :
    Style {

    /**
     * Uses one renderer for both the plain and the has-image case, for subjects and for quiz
     * categories alike.
     */
    constructor(
        subjectCellRenderer: QKViewModelCellRenderer<StudyObject>,
        quizCategoryCellRenderer: QKViewModelCellRenderer<StudyObject>
    ) : this(subjectCellRenderer, subjectCellRenderer, quizCategoryCellRenderer, quizCategoryCellRenderer)

    /**
     * This and the next four ad layout getters all return 0.
     */
    override fun drillHouseAdSubjectLayoutResID(): Int {
        return 0
    }

    override fun drillHouseAdQuizCategoryLayoutResID(): Int {
        return 0
    }

    override fun drillMenuCellNativeAdLayoutResID(): Int {
        return 0
    }

    override fun drillMenuCellNativeAdSubjectLayoutResID(): Int {
        return 0
    }

    override fun drillMenuCellNativeAdQuizCategoryLayoutResID(): Int {
        return 0
    }

    /**
     * Subjects with and without images both get the qk_study layout, so image presence changes
     * only the renderer, not the layout.
     */
    override fun drillSubjectLayoutResID(): Int {
        return R.layout.qk_study
    }

    override fun drillSubjectHasImageLayoutResID(): Int {
        return R.layout.qk_study
    }

    override fun drillSubjectCellViewRenderer(): QKViewModelCellRenderer<StudyObject> {
        return subjectCellRenderer
    }
    override fun drillSubjectHasImageCellViewRenderer(): QKViewModelCellRenderer<StudyObject> {
        return subjectHasImageCellRenderer
    }

    override fun drillQuizCategoryCellViewRenderer(): QKViewModelCellRenderer<StudyObject> {
        return quizCategoryCellRenderer
    }

    override fun drillQuizCategoryHasImageCellViewRenderer(): QKViewModelCellRenderer<StudyObject> {
        return quizCategoryHasImageCellRenderer
    }

    /**
     * Builds a new renderer on each call. All content is fixed in newView from product, so every
     * view it makes shows that one product.
     */
    override fun <T : StudyObject?> drillBillingProductCellViewRenderer(product : BillingProductType): QKViewModelCellRenderer<T> {
        return object : QKViewModelCellRenderer<T> {
            override fun newView(parent : ViewGroup, inflater : LayoutInflater): View {
                val view = inflater.inflate(R.layout.qk_study_text_study_object_cell, parent, false)
                view.findViewById<View>(R.id.qk_study_object_cell).setBackgroundResource(R.drawable.qk_study_subject_cell_background)
                val name = view.findViewById<TextView>(R.id.qk_study_object_cell_name)
                name.text = product.text
                // Fixed color int literal, not a color resource.
                name.setTextColor(-0xed9eff)
                // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
                // being scaled a second time.
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, name.getResources().getDimension(R.dimen.qk_challenge_list_title_text_size))
                name.setTypeface(null, Typeface.BOLD)
                return view
            }

            /**
             * Nothing is rebound, so a recycled view keeps the product text set when it was
             * inflated.
             */
            override fun bindView(view : View, viewModel : CellViewModel, position : Int) {
                // いまのところやることなし...
            }
        }
    }

    /**
     * The same sound backs study-object selection, quiz selection and the common button.
     */
    override fun selectStudyObjectResID(): Int {
        return R.raw.qk_app_button
    }

    /**
     * Adding more apps is allowed except at the top level; the group check below follows the same
     * rule.
     */
    override fun canAddMoreAppsOnStudyAppFor(model : Model, isTop : Boolean): Boolean {
        return !isTop
    }

    override fun canAddMoreAppsOnStudyGroupFor(subjectGroup : SubjectGroup, isTop : Boolean): Boolean {
        return !isTop
    }

    /**
     * Ignores isTop and always allows it for subjects.
     */
    override fun canAddMoreAppsOnStudySubjectFor(subject : Subject, isTop : Boolean): Boolean {
        return true
    }

    override fun selectQuizResID(): Int {
        return R.raw.qk_app_button
    }

    override fun buttonSoundResID(): Int {
        return R.raw.qk_app_button
    }

    override fun challengeQuestionSoundResID(): Int {
        return R.raw.qk_challenge_question
    }

    /**
     * Maps result levels 0 to 4 to their own image. A null result, a null level or any other value
     * (e.g. 5) goes to the else branch.
     */
    override fun challengeResultImageResourceID(challenge : Challenge): Int {

        return when (challenge.result?.level) {
            0 -> R.drawable.qk_challenge_result_level_0
            1 -> R.drawable.qk_challenge_result_level_1
            2 -> R.drawable.qk_challenge_result_level_2
            3 -> R.drawable.qk_challenge_result_level_3
            4 -> R.drawable.qk_challenge_result_level_4
            else -> if (Random.nextBoolean()) {
                R.drawable.qk_challenge_result_level_5
            } else {
                R.drawable.qk_challenge_result_level_5_2
            }
        }
    }
    /**
     * Each call makes a new promoter with no state of its own.
     */
    override fun challengeResultInterstitialPromoter(): ChallengeResultViewHolder.ChallengeResultPromoter {
        return object : ChallengeResultViewHolder.ChallengeResultPromoter {
            override fun promote(activity : BaseChallengeActivity) {
                // Shows the dialog through the activity's support fragment manager under the tag
                // "resultInterstitial".
                ChallengeResultInterstitialDialog.create(activity).show(activity.supportFragmentManager, "resultInterstitial")
            }
        }
    }

    /**
     * Builds a new array on each call; it lists the sounds this style uses, among them the button
     * and question sounds returned above.
     */
    override fun requiredSoundResIDs(): IntArray {
            return intArrayOf(R.raw.animation_bounce,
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
                R.raw.qk_challenge_question_user_input_answer_maru,
                R.raw.qk_challenge_user_io_button_batsu)
    }

    /**
     * Returns the class name unchanged; a subclass can override this to swap in another builder
     * class.
     */
    override fun getChallengeBuilderClass(className : String): String {
        return className
    }
}
