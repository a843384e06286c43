/*
 * Setter callback that stores the chosen unit string in the shared toUnit state.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

private class UpdateToUnit(
    private val toUnit: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(unit: String) { toUnit.value = unit }
}
