/*
 * When Compose disposes the effect that returned this object, it tells the view model by
 * dispatching OnDisappear.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.writing

import androidx.compose.runtime.DisposableEffectResult

class DialogDisposable(private val viewModel: WritingQuestionViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.dispatch(WritingQuestionAction.OnDisappear)
    }
}
