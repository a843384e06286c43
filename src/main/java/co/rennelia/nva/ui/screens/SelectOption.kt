/*
 * Click handler for a dropdown item: reports its option through onSelect, then collapses the menu
 * by writing false to the shared expanded flag.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

private class SelectOption(
    private val onSelect: (String) -> Unit,
    private val opt: String,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onSelect(opt)
        expanded.value = false
    }
}
