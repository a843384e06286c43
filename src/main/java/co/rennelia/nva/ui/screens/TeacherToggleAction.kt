/*
 * Click handler that selects this teacher's id, or resets the selection to null when that id is
 * already selected, so a repeated tap clears the teacher filter.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.Teacher

private class TeacherToggleAction(
    private val teacher: Teacher,
    private val selectedTeacherId: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        if (selectedTeacherId.value == teacher.id) {
            selectedTeacherId.value = null
        } else {
            selectedTeacherId.value = teacher.id
        }
    }
}
