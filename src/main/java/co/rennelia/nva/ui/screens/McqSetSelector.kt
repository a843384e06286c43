/*
 * Stores the chosen set id as the pending non-mega MCQ set, then navigates, so both values are
 * saved before the next screen opens.
 */
package co.rennelia.nva.ui.screens

import co.rennelia.nva.data.PreferencesManager

internal class McqSetSelector(
    private val preferencesManager: PreferencesManager,
    private val onNavigateToMcqs: () -> Unit
) : (Int) -> Unit {
    override fun invoke(setId: Int) {
        preferencesManager.setPendingMcqSetId(setId)
        preferencesManager.setPendingMcqIsMega(false)
        onNavigateToMcqs()
    }
}
