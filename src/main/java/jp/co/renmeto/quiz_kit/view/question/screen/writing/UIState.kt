package jp.co.renmeto.quiz_kit.view.question.screen.writing

import jp.co.renmeto.quiz_kit.model.entity.Dialog
import kotlin.ranges.ClosedRange

data class UIState(
    val html: String,
    var progressing: Boolean,
    var dialog: Dialog?,
    val wordRange: ClosedRange<*>,
    val waitingText: String,
)
