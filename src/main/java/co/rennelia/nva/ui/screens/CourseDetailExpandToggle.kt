/*
 * Each call flips the held MutableState, so repeated calls alternate between expanded and
 * collapsed and recompose whatever reads it.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class CourseDetailExpandToggle(private val isExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isExpanded.value = !isExpanded.value
    }
}
