/*
 * Steps the shared question index back by one to show the previous question.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class McqExerciseViewPreviousQuestion(
    private val currentIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        currentIndex.value--
    }
}
