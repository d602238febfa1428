/*
 * Wraps the dispatch of OnAppear to the view model as a suspend function that takes a coroutine
 * scope, which it never uses.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.writing

import kotlinx.coroutines.CoroutineScope

internal class WritingQuestionScreenWritingQuestionScreenClosure1x1x1(private val viewModel: WritingQuestionViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dispatch(WritingQuestionAction.OnAppear)
    }
}
