/*
 * Flips the shared expanded flag on each call, so false becomes true and back.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class SubjectExpandToggle(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
