/*
 * Click handler that selects its category, or clears the selection to null when that category is
 * already selected, so a second tap undoes the first.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class CategoryToggleAction(
    private val cat: String,
    private val selectedCategory: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        if (selectedCategory.value == cat) {
            selectedCategory.value = null
        } else {
            selectedCategory.value = cat
        }
    }
}
