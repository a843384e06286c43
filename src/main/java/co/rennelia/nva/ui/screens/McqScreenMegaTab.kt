/*
 * Click handler that sets the shared sub-tab selection to "Mega".
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class McqScreenMegaTab(
    private val activeSubTab: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        activeSubTab.value = "Mega"
    }
}
