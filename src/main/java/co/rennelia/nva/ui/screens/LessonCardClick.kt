/*
 * Routes a lesson card tap: with access the lesson goes to the lesson handler, otherwise the lock
 * handler runs without it.
 */
package co.rennelia.nva.ui.screens

import co.rennelia.nva.data.Lesson

internal class LessonCardClick(
    private val hasAccess: Boolean,
    private val onLessonClick: (Lesson) -> Unit,
    private val lesson: Lesson,
    private val onLockClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (hasAccess) {
            onLessonClick(lesson)
        } else {
            onLockClick()
        }
    }
}
