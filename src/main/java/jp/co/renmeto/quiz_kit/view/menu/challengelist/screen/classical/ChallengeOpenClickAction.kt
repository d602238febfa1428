/*
 * Click handler that, on each invoke, sends ChallengeOpenEvent with index set to the captured
 * cell's id.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

internal class ChallengeOpenClickAction(
    private val send: (ChallengeListAction) -> Unit,
    private val item: ChallengeListState.QuizCell,
) : () -> Unit {
    override fun invoke() {
        send(ChallengeListAction.ChallengeOpenEvent(index = item.id))
    }
}
