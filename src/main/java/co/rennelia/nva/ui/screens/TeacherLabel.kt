/*
 * Renders a teacher's name as a filter label, white when the shared selected id equals this
 * teacher's id and muted otherwise.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import co.rennelia.nva.data.Teacher

private class TeacherLabel(
    private val teacher: Teacher,
    private val selectedTeacherId: MutableState<Int?>
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        // The check compares ids, not names, so teachers with the same name are styled
        // independently.
        val color = if (selectedTeacherId.value != teacher.id) {
            MaterialTheme.colorScheme.onSurfaceVariant
        } else {
            Color.White
        }
        Text(
            text = teacher.name,
            color = color
        )
    }
}
