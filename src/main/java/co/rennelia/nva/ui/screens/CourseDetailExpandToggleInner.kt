/*
 * Each call inverts the wrapped MutableState, alternating true and false and triggering
 * recomposition of every reader of that state.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class CourseDetailExpandToggleInner(private val isExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isExpanded.value = !isExpanded.value
    }
}
