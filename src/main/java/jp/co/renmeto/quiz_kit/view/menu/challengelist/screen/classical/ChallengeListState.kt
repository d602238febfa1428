package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import android.view.View
import app.lifecycle.AttributedText
import jp.co.renmeto.quiz_kit.model.entity.Dialog

data class ChallengeListState(
    val themeColor: Int,
    val se: Int,
    var bgm: Int?,
    val background: Int,
    val cellHeight: Int,
    val padding: Int,
    val cellSpace: Int,
    val textMargin: Int,
    val title: String,
    var toolBarItems: List<ToolbarItem>,
    var awardCell: TextCell?,
    var specialCells: List<QuizCell>,
    val adViews: List<View?>,
    val adCells: List<View?>,
    var storeItemCell: TextCell?,
    val studyContentCells: List<TextCell>,
    var quizCells: List<QuizCell>,
    var dialog: Dialog?,
    val shouldAnimation: Boolean
) {

    override fun toString(): String =
        "UIState(themeColor=$themeColor, se=$se, bgm=$bgm, background=$background, cellHeight=$cellHeight, " +
            "padding=$padding, cellSpace=$cellSpace, textMargin=$textMargin, title=$title, " +
            "toolBarItems=$toolBarItems, awardCell=$awardCell, specialCells=$specialCells, adViews=$adViews, " +
            "adCells=$adCells, storeItemCell=$storeItemCell, studyContentCells=$studyContentCells, " +
            "quizCells=$quizCells, dialog=$dialog, shouldAnimation=$shouldAnimation)"

    data class QuizCell(
        val id: Int,
        val background: Int,
        val icon: Int?,
        val title: AttributedText,
        val description: AttributedText? = null,
        val values: List<String>? = null,
        val shouldAnimation: Boolean = false,
        val isDescriptionInCenter: Boolean = true,
    )

    data class TextCell(
        val id: Int = 0,
        val background: Int,
        val icon: Int? = null,
        val title: AttributedText,
        val description: AttributedText? = null,
        val values: List<String>? = null,
        val arrow: Int? = null,
        val shouldAnimation: Boolean = false,
        val isDisabled: Boolean = false,
    )

    data class ToolbarItem(
        val icon: Int,
        val badge: Int? = null,
    )

}
