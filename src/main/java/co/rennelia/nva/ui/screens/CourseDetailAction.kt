/*
 * Click handler that stores this course's id in the shared state, marking it as the course whose
 * details are active.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.Course

private class CourseDetailAction(
    private val course: Course,
    private val activeCourseDetailId: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        activeCourseDetailId.value = course.id
    }
}
