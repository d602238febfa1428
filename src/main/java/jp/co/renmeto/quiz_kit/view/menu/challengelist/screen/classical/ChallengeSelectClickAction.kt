package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

internal class ChallengeSelectClickAction(
    private val send: (ChallengeListAction) -> Unit,
    private val item: ChallengeListState.ChallengeListItem,
) : () -> Unit {
    override fun invoke() {
        send(ChallengeListAction.ChallengeSelectEvent(id = item.id))
    }
}
