/*
 * Click handler that sets the shared active-tool state to the string "Scientific Calc".
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

private class SelectScientificCalc(
    private val activeTool: MutableState<String>,
) : () -> Unit {
    override fun invoke() { activeTool.value = "Scientific Calc" }
}
