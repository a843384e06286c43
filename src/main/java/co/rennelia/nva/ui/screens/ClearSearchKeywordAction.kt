/*
 * Click handler that sets the shared search keyword state back to an empty string.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class ClearSearchKeywordAction(
    private val searchKeyword: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        searchKeyword.value = ""
    }
}
