/*
 * Click handler sending ChallengeSelectEvent with the captured cell's id as index, one event per
 * invocation.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

internal class ChallengeSelectClickAction(
    private val send: (ChallengeListAction) -> Unit,
    private val item: ChallengeListState.QuizCell,
) : () -> Unit {
    override fun invoke() {
        send(ChallengeListAction.ChallengeSelectEvent(index = item.id))
    }
}
