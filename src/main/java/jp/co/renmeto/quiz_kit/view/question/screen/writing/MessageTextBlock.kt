package jp.co.renmeto.quiz_kit.view.question.screen.writing

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class MessageTextBlock(private val uiState: UIState) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        drawMessage(composer, it)
    }

    private fun drawMessage(composer: Composer, it: Int) {
        if ((it and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2110521893, it, -1, "jp.co.renmeto.quiz_kit.view.question.screen.writing.WritingQuestionScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WritingQuestionScreen.kt:171)")
            }
            Text(uiState.dialog?.message ?: "", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
