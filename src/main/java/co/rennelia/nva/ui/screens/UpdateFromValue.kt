/*
 * Setter callback that writes each edited value string, unparsed, into the shared fromValueStr
 * state.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

private class UpdateFromValue(
    private val fromValueStr: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) { fromValueStr.value = value }
}
