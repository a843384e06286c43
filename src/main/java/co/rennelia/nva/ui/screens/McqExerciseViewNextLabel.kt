/*
 * Shows "Next Question" while a later question exists and "See Results" on the last one, using the
 * same index test that the advance handler uses.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.McqQuestion

@Composable
internal fun RowScope.McqExerciseViewNextLabel(
    currentIndex: MutableState<Int>,
    questions: MutableState<List<McqQuestion>>
) {
    Text(
        if (currentIndex.value + 1 < questions.value.size) {
            "Next Question"
        } else {
            "See Results"
        }
    )
}
