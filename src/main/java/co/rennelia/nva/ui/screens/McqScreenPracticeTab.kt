/*
 * Click handler that sets the shared sub-tab selection to "Practice".
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class McqScreenPracticeTab(
    private val activeSubTab: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        activeSubTab.value = "Practice"
    }
}
