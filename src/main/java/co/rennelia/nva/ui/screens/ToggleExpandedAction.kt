package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Toggles the expanded state of the quiz detail card.
 */
internal class ToggleExpandedAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Writing the state recomposes every composable that reads it.
        expanded.value = !expanded.value
    }
}
