/*
 * Maps style settings to Android resources. The button texts depend on a boolean resource and
 * become null when the buttons show only images. Drawable, color and raw entries are fixed R IDs.
 * The dimensions are resolved on each read. The triangle image is found by name at runtime, so it
 * is present only if the package has it.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import android.content.res.Resources

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * Both defaults come from QuizApplication.shared's application context.
 */
class StylePropertyRepositoryImpl(
    private val resources: Resources = QuizApplication.shared.applicationContext.resources,
    private val packageName: String = QuizApplication.shared.applicationContext.packageName,
) : StylePropertyRepository {
    companion object {
        /**
         * Created eagerly when the companion is first touched, unlike the lazy singletons
         * elsewhere, so QuizApplication must already be set up by then.
         */
        val shared = StylePropertyRepositoryImpl()
    }

    /**
     * ボタンに表示するテキストの設定
     *
     * Resourcesのboolean値が "true" の場合は、テキストを表示しない
     */
    private val actionButtonHasOnlyImage = resources.getBoolean(R.bool.qk_challenge_result_action_button_has_only_image)

    /**
     * Null text signals image-only buttons; the three texts are fixed at construction.
     */
    override val goToTopText: String? = if (actionButtonHasOnlyImage) null else resources.getString(R.string.qk_goto_top)
    override val retryText: String? = if (actionButtonHasOnlyImage) null else resources.getString(R.string.qk_retry)
    override val nextText: String? = if (actionButtonHasOnlyImage) null else resources.getString(R.string.qk_next)

    /**
     * These are resource IDs, not loaded drawables, and callers must inflate them.
     */
    override val goToTopImage = R.drawable.qk_challenge_result_button_goto_top
    override val retryImage = R.drawable.qk_challenge_result_button_retry
    override val nextImage = R.drawable.qk_challenge_result_button_next

    override val resultBackground = R.drawable.qk_challenge_result_background
    override val actionButtonBackground = R.drawable.qk_challenge_result_button_background
    override val bookmarkOnIcon = R.drawable.qk_challenge_question_bookmark_on
    override val bookmarkOffIcon = R.drawable.qk_challenge_question_bookmark_off
    override val answerMaruIcon = R.drawable.qk_challenge_result_answer_maru
    override val answerBatsuIcon = R.drawable.qk_challenge_result_answer_batsu
    override val answerSankakuIcon = R.drawable.qk_challenge_result_answer_sankaku
    override val answerTimeoverIcon = R.drawable.qk_challenge_result_answer_timeover
    override val nextArrowIcon = R.drawable.ic_arrow_forward_black_24dp
    override val storeDialogImage = R.drawable.qk_store_dialog_icon

    /**
     * Color resource IDs, not resolved color values.
     */
    override val actionButtonTextColor = R.color.qk_challenge_result_action_button_text_color
    override val menuBackgroundColor = R.color.qk_theme_menu_background

    /**
     * getDimension returns the value converted to pixels for the current display and is re-read on
     * every access.
     */
    override val resultCellHeight: Float
        get() = resources.getDimension(R.dimen.qk_question_row_layout_height)

    override val smallTextSize: Float
        get() = resources.getDimension(R.dimen.qk_ss_textSize)

    override val tripsTriangleImage: Int?
        get() {
            // A runtime lookup by name, so the drawable is optional; getIdentifier returns 0 when
            // nothing matches.
            var picID = resources.getIdentifier("qk_trips_triangle", "drawable", packageName)

            // 0 is never a valid resource ID, so it is mapped to null for "not present".
            if (picID != 0) return picID

            return null
        }
    override val se: String = ""
    override val defaultButtonSE = R.raw.qk_app_button
    override val studyBGM = R.raw.qk_study_bgm
}
