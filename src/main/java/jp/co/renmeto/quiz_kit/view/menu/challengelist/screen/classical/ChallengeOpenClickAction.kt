package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

internal class ChallengeOpenClickAction(
    private val send: (ChallengeListAction) -> Unit,
    private val item: ChallengeListState.ChallengeListItem,
) : () -> Unit {
    override fun invoke() {
        send(ChallengeListAction.ChallengeOpenEvent(id = item.id))
    }
}
