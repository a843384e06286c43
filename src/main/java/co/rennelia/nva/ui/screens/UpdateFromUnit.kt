/*
 * Setter callback that stores the chosen unit string in the shared fromUnit state.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

private class UpdateFromUnit(
    private val fromUnit: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(unit: String) { fromUnit.value = unit }
}
