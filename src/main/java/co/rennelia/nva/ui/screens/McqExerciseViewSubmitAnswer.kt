/*
 * Records the answer to one question and updates the running tallies; nothing happens while no
 * option is selected.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.McqQuestion

internal class McqExerciseViewSubmitAnswer(
    private val currentQuestion: McqQuestion,
    private val selectedOption: MutableState<String?>,
    private val isSubmitted: MutableState<Boolean>,
    private val questionCorrectness: MutableState<Map<Int, Boolean>>,
    private val selectedAnswers: MutableState<Map<Int, String>>,
    private val score: MutableState<Int>,
    private val correctCount: MutableState<Int>,
    private val incorrectCount: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        if (selectedOption.value != null) {
            isSubmitted.value = true
            // The answer is correct only when the selected string equals the question's
            // correctOption exactly.
            val isCorrect = selectedOption.value == currentQuestion.correctOption

            // Entries are keyed by question id, so submitting the same question again overwrites
            // its result, and assigning a new map replaces the state value.
            questionCorrectness.value = questionCorrectness.value.toMutableMap().apply {
                this[currentQuestion.id] = isCorrect
            }

            selectedAnswers.value = selectedAnswers.value.toMutableMap().apply {
                this[currentQuestion.id] = selectedOption.value!!
            }

            // A correct answer raises score and correctCount together, while a wrong one raises
            // only incorrectCount.
            if (isCorrect) {
                score.value++
                correctCount.value++
            } else {
                incorrectCount.value++
            }
        }
    }
}
