/*
 * Click handler that sets the shared active-tool state to the string "Unit Converter".
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

private class SelectUnitConverter(
    private val activeTool: MutableState<String>,
) : () -> Unit {
    override fun invoke() { activeTool.value = "Unit Converter" }
}
