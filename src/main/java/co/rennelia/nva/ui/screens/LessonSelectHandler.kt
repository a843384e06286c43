/*
 * Handles a lesson tap. If a video id comes from the lesson's YouTube URL, it marks the lesson
 * watched, saves it as the course's last-watched lesson and publishes the id as the active video.
 * Otherwise it shows a toast.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.Lesson
import co.rennelia.nva.data.PreferencesManager

private class LessonSelectHandler(
    private val preferencesManager: PreferencesManager,
    private val course: Course,
    private val context: Context,
    private val activeVideoId: MutableState<String?>
) : (Lesson) -> Unit {
    override fun invoke(lesson: Lesson) {
        val videoId = extractVideoId(lesson.youtubeUrl)
        // An empty id means there is no usable video, so no progress is recorded for that lesson.
        if (videoId.isNotEmpty()) {
            preferencesManager.markLessonWatched(course.id, lesson.id)
            preferencesManager.saveLastWatchedLesson(
                course.id,
                course.title,
                lesson.id,
                lesson.title,
                lesson.youtubeUrl
            )
            activeVideoId.value = videoId
        } else {
            Toast.makeText(context, "Video not available", Toast.LENGTH_SHORT).show()
        }
    }
}
