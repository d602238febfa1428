/*
 * A suspend function object, run with a coroutine scope, that gathers the user's answers from a
 * daimon HTML description view and then checks the result. It holds the view and the view holder
 * by reference, so the call acts on those UI objects directly.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.DaimonHTMLMCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.DaimonHTMLMCQuestionDescriptionView
import kotlinx.coroutines.CoroutineScope

internal class ShikakuBokiDaimonSplitContentViewHolderOnChallengeStartClosure1x1(
    private val descriptionView: DaimonHTMLMCQuestionDescriptionView,
    private val viewHolder: DaimonHTMLMCQuestionContentViewHolder,
    private val challenge: Challenge
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = descriptionView.collectUserAnswers()
        // The button is enabled before the result is checked, so the done button is re-enabled
        // whatever collectUserAnswers returns.
        viewHolder.doneButton.isEnabled = true
        result.fold(
            onSuccess = {
                if (it != null) {
                    if (it.isEmpty()) {
                        throw NullPointerException()
                    }
                    throw NullPointerException()
                }
            },
            onFailure = {
                throw NullPointerException()
            }
        )
    }
}
