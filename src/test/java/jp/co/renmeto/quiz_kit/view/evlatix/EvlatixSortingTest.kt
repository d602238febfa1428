/*
 * Checks the evlatix sorting screen against the sample CSVs. EvlatixSortingActivity is built with
 * Robolectric and its EvlatixViewModel is obtained through ViewModelProvider. The first test
 * checks the container order and the items of one container. The second moves a card to CLEARED,
 * destroys the activity, re-inits AppState and checks that the card is listed under CLEARED in a
 * new activity.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.lifecycle.ViewModelProvider
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The sorting screen over the sample evlatix_* CSVs: the lists follow the CSVs, sorted cards keep their status
@RunWith(RobolectricTestRunner::class)
class EvlatixSortingTest {
    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle to
     * destroy.
     */
    private fun open() = Robolectric.buildActivity(EvlatixSortingActivity::class.java).setup()

    /**
     * The provider is scoped to the activity, so calls with the same activity return the same view
     * model.
     */
    private fun viewModel(activity: EvlatixSortingActivity) = ViewModelProvider(activity)[EvlatixViewModel::class.java]

    @Test
    fun listsFollowTheCsvs() {
        val viewModel = viewModel(open().get())
        // The expected list is the CSV order of the containers, a parent before its children.
        assertEquals(listOf("evlatix_root", "history", "history_ancient", "history_modern", "science", "science_physics", "science_biology"),
            viewModel.containers.map { it.id })
        viewModel.selectContainer(viewModel.containers.first { it.id == "science_physics" })
        // Selecting a container replaces the state's items with that container's cards.
        assertEquals(listOf("science_physics_1", "science_physics_2"), viewModel.getState().items.map { it.id })
    }

    @Test
    fun sortedCardsKeepTheirStatusOnTheNextVisit() {
        val controller = open()
        val viewModel = viewModel(controller.get())
        val card = viewModel.getState().items.first()
        // Moving the card takes it out of the current list, which the next line checks.
        viewModel.moveCard(controller.get(), card, EvlatixStatus.CLEARED)
        assertEquals(false, viewModel.getState().items.contains(card))
        // Destroying the activity drops its view model, so the next check cannot see in-memory
        // state.
        controller.pause().stop().destroy()

        // a new process loads the model again from the app's preferences
        AppState.init(RuntimeEnvironment.getApplication(), AppState.app, AppState.style, AppState.adManager, AppState.tracker)
        // A view model of a new activity over the re-initialised model must show the card under
        // CLEARED.
        val again = viewModel(open().get())
        again.selectStatus(EvlatixStatus.CLEARED)
        assertEquals(listOf(card.id), again.getState().items.map { it.id })
    }
}
