/*
 * Backs the card-sorting screen by holding one Compose state with the container, status filter,
 * shuffle flag and visible cards. Selector calls all go through refreshCards, which refilters the
 * chosen container's items by status and can shuffle them. moveCard only drops one card from the
 * visible list and changes its status in place. Saving is deferred: saveIfChanged writes the model
 * only if a card moved since the last save.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.evlatix.Evlatix
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixContainer
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixModel
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.service.common.AccessAnalysisTracker

class EvlatixViewModel(
    private val evlatixModel: EvlatixModel,
    private val repository: UserDataRepository,
    private val tracker: AccessAnalysisTracker,
) : ViewModel() {

    /**
     * With one subject the whole-model entry is left out. For subjects [A] the list is [A, A's
     * categories]; for [A, B] it is [model, A, A's categories, B, B's categories].
     */
    val containers: List<EvlatixContainer> = if (evlatixModel.subjects.size == 1) {
        val subject = evlatixModel.subjects.first()
        listOf(subject) + subject.categories
    } else {
        listOf(evlatixModel) + evlatixModel.subjects.flatMap { listOf(it) + it.categories }
    }

    /**
     * The else branch always puts the model first, so containers is never empty and first() cannot
     * throw. Items stay empty until init refreshes them.
     */
    private val state = mutableStateOf(
        EvlatixSortingUiState(
            items = emptyList(),
            container = containers.first(),
            status = EvlatixStatus.UNCHALLENGED,
            isRandom = false,
        ),
    )

    init {
        refreshCards()
        // refreshCards sets shouldScrollToTop to true, and this clears it so the first display
        // does not trigger a scroll.
        updateState(getState().copy(shouldScrollToTop = false))
    }

    /**
     * Each default reads the current state, so a caller changes one setting and keeps the rest.
     * For example, selectStatus keeps the container and the shuffle flag.
     */
    private fun refreshCards(
        container: EvlatixContainer = getState().container,
        status: EvlatixStatus = getState().status,
        shuffled: Boolean = getState().isRandom,
    ) {
        // Filtering keeps the container's order, and shuffling gives a new order on every refresh.
        // initialItemsSize records the count before moves shrink the list.
        var cards = container.items.filter { it.status == status }
        if (shuffled) {
            cards = cards.shuffled()
        }
        updateState(
            getState().copy(
                items = cards,
                status = status,
                container = container,
                isRandom = shuffled,
                shouldScrollToTop = true,
                initialItemsSize = cards.size
            )
        )
    }

    private fun updateState(value: EvlatixSortingUiState) {
        state.value = value
    }

    private fun trackSort(context: Context, evlatix: Evlatix, status: EvlatixStatus) {
        // The label has the form "<id>/sorted/<status>", with the status name lowercased, for
        // example "unchallenged".
        tracker.trackEvent(context, "evlatix/sort", "${evlatix.id}/sorted/${status.name.lowercase()}")
    }

    /**
     * Clears only the scroll flag, and the cards, container and status stay as they are.
     */
    fun reset() {
        updateState(getState().copy(shouldScrollToTop = false))
    }

    fun selectContainer(container: EvlatixContainer) {
        refreshCards(container = container)
    }

    fun selectStatus(status: EvlatixStatus) {
        refreshCards(status = status)
    }

    fun getState(): EvlatixSortingUiState = state.value

    /**
     * Set by every moveCard and cleared by saveIfChanged.
     */
    private var unsaved = false

    /**
     * Repeated calls without moves do nothing, because only the first call after a move reaches
     * save().
     */
    fun saveIfChanged() {
        if (unsaved) {
            unsaved = false
            AppState.evlatixModel.save()
        }
    }

    fun setShuffled(shuffled: Boolean) {
        refreshCards(shuffled = shuffled)
    }

    /**
     * The status is set on the shared card object, so the next refresh of any container holding it
     * filters by the new status. This state update keeps shouldScrollToTop and initialItemsSize
     * from the last refresh.
     */
    fun moveCard(context: Context, evlatix: Evlatix, status: EvlatixStatus) {
        trackSort(context, evlatix, status)
        unsaved = true
        val cards = getState().items.toMutableList()
        // Removes the first equal card. If it is absent, the list stays the same, but the status
        // below still changes.
        cards.remove(evlatix)
        evlatix.status = status
        updateState(getState().copy(items = cards))
    }
}
