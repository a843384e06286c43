/*
 * Moves the shared question index forward by one, or marks the quiz completed when the current
 * question is the last.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.McqQuestion

internal class McqExerciseViewAdvanceOrFinish(
    private val currentIndex: MutableState<Int>,
    private val questions: MutableState<List<McqQuestion>>,
    private val quizCompleted: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // With 5 questions, index 4 gives 5 < 5, which is false, so the quiz completes.
        if (currentIndex.value + 1 < questions.value.size) {
            currentIndex.value++
        } else {
            quizCompleted.value = true
        }
    }
}
