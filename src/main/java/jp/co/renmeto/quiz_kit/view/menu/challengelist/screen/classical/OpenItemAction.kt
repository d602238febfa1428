/*
 * Function object that, when invoked, sends ContentManagerClickedEvent carrying the wrapped text
 * cell's id.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

internal class OpenItemAction(
    private val send: (ChallengeListAction) -> Unit,
    private val item: ChallengeListState.TextCell
) : () -> Unit {
    override fun invoke() {
        send(ChallengeListAction.ContentManagerClickedEvent(item.id))
    }
}
