package viewmodel

import androidx.compose.runtime.MutableState

/**
 * A Compose screen's view model: the state it shows and the sink for its actions.
 */
interface ScreenViewModel<S, A> {
    /**
     * Mutable so the view model can replace it; Compose readers recompose on each change.
     */
    val state: MutableState<S>

    fun dispatch(action: A)
}
