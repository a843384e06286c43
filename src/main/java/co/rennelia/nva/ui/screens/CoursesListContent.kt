/*
 * Fills a lazy list with one card per course in the shared list; tapping a card writes that
 * course's id into the shared detail-id state.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import co.rennelia.nva.data.Course
import co.rennelia.nva.data.PreferencesManager

internal class CoursesListContent(
    private val courses: MutableState<List<Course>>,
    private val preferencesManager: PreferencesManager,
    private val activeCourseDetailId: MutableState<Int?>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Reading the state once means the item count and every index lookup below use the same
        // list.
        val courses = courses.value
        scope.items(courses.size) { index ->
            val course = courses[index]
            CourseListCard(
                course = course,
                preferencesManager = preferencesManager,
                onClick = remember(course) { { activeCourseDetailId.value = course.id } })
        }
    }
}
