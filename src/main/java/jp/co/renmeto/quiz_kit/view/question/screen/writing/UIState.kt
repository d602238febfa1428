/*
 * Bundles screen state values; only progressing and dialog are reassignable after construction.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.writing

import jp.co.renmeto.quiz_kit.model.entity.Dialog

data class UIState(
    val html: String,
    var progressing: Boolean,
    var dialog: Dialog?,
    val wordRange: ClosedRange<Int>,
    val waitingText: String,
)
