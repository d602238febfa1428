package jp.co.renmeto.quiz_kit.view.question.screen.writing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import viewmodel.WritingQuestionViewModel

internal class ActionButtonsBlock(private val uiState: UIState, private val viewModel: WritingQuestionViewModel) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        drawButtons(composer, it)
    }

    private fun selectAction(viewModel: WritingQuestionViewModel, index: Int) {
        viewModel.onAction(WritingQuestionAction.OnTapDialog(index))
    }

    private fun drawButtons(composer: Composer, it: Int) {
        if ((it and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(866137216, it, -1, "jp.co.renmeto.quiz_kit.view.question.screen.writing.WritingQuestionScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WritingQuestionScreen.kt:173)")
            }
            val actions = uiState.dialog?.actions
            if (actions != null) {
                for ((i, action) in actions.withIndex()) {
                    val selectAction = ::selectAction
                    // Remembered click handler, recreated when the view model or index changes
                    composer.startReplaceGroup(-1633490746)
                    val invalid = composer.changedInstance(viewModel) or composer.changed(i)
                    var rememberedValue = composer.rememberedValue()
                    if (invalid || rememberedValue == Composer.Empty) {
                        rememberedValue = { selectAction(viewModel, i) }
                        composer.updateRememberedValue(rememberedValue)
                    }
                    composer.endReplaceGroup()
                    TextButton(rememberedValue as () -> Unit, null, false, null, null, null, null, null, null, rememberComposableLambda(-815148159, true, { _: RowScope, composer2: Composer, it2: Int ->
                        if ((it2 and 17) == 16 && composer2.skipping) {
                            composer2.skipToGroupEnd()
                        } else {
                            if (isTraceInProgress()) {
                                traceEventStart(-815148159, it2, -1, "jp.co.renmeto.quiz_kit.view.question.screen.writing.WritingQuestionScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WritingQuestionScreen.kt:177)")
                            }
                            Text(action.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070)
                            if (isTraceInProgress()) {
                                traceEventEnd()
                            }
                        }
                    }, composer, 54), composer, 805306368, 510)
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
