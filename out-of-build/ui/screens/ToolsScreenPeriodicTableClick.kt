/*
 * Click handler that sets the shared activeTool state to "Periodic Table"; it is itself a () ->
 * Unit.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class ToolsScreenPeriodicTableClick(
    private val activeTool: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        setToolsScreenActiveTool(activeTool, "Periodic Table")
    }
}
