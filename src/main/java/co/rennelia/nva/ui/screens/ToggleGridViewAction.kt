/*
 * Click handler that flips the shared grid/list flag, so each call swaps the layout.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class ToggleGridViewAction(
    private val isGridView: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isGridView.value = !isGridView.value
    }
}
