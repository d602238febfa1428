/*
 * Holds the display data for a challenge list screen in one data class. Layout sizes and several
 * lists are fixed vals, while the music, quiz cells, dialog, toolbar items, special cells, and
 * award and store cells are vars that can be reassigned in place.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import android.view.View
import app.lifecycle.AttributedText
import jp.co.renmeto.quiz_kit.model.entity.Dialog

data class ChallengeListState(
    val navBarTintColor: Int,
    val selectQuizResID: Int,
    var bgm: Int?,
    val cellCornerRadius: Int,
    val cellContainerLayoutHeight: Int,
    val cellLeftMargin: Int,
    val quizCellSeparation: Int,
    val cellContentPadding: Int,
    val quizCategoryName: String,
    var quizCells: List<QuizCell>,
    var dialog: Dialog?,
    var toolBarItems: List<ToolbarItem?>,
    val textCells: List<View?>,
    var specialCells: List<QuizCell>,
    var awardCell: TextCell?,
    var storeItemCell: TextCell?,
    val studyContentCells: List<TextCell>,
    val bannerAds: List<View?>,
    val isModernUIEnabled: Boolean
) {

    /**
     * Because this is sealed, a when over CellValue can be exhaustive across QuizCell and
     * TextCell.
     */
    sealed interface CellValue

    /**
     * isDescriptionInCenter defaults to true, unlike the other flags, which default to false.
     */
    data class QuizCell(
        val id: Int,
        val backgroundResId: Int,
        val imageResId: Int?,
        val text: AttributedText,
        val description: AttributedText? = null,
        val attributes: List<AttributedText>? = null,
        val isSpecialQuiz: Boolean = false,
        val isModernUIEnabled: Boolean = false,
        val isDescriptionInCenter: Boolean = true,
    ) : CellValue

    /**
     * id defaults to 0, so text cells built without one share that id.
     */
    data class TextCell(
        val id: Int = 0,
        val backgroundResId: Int,
        val imageResId: Int? = null,
        val name: AttributedText,
        val description: AttributedText? = null,
        val isModernUIEnabled: Boolean = false,
    ) : CellValue

    /**
     * badge is optional and defaults to null.
     */
    data class ToolbarItem(
        val icon: Int,
        val badge: Int? = null,
    )

}
