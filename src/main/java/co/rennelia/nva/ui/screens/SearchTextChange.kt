/*
 * Value-change callback that copies each new text from the field straight into the shared search
 * state.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchTextChange(
    private val searchStr: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        searchStr.value = value
    }
}
