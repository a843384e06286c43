/*
 * Lists a course's subjects, or a gray notice when there are none, and connects each subject's
 * callbacks to playback, payment and quiz navigation. Playing a lesson records it in the
 * preferences manager and publishes its video id through the shared activeVideoId state. The
 * access callback shows a toast while a request is pending, and otherwise raises the shared
 * payment-dialog flag.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.Subject

/**
 * Holds the caller's MutableState objects rather than plain values, so writes made by the
 * callbacks reach whatever observes them outside this class.
 */
class SubjectsContent(
    private val subjects: List<Subject>, 
    private val hasAccess: Boolean, 
    private val preferencesManager: PreferencesManager, 
    private val course: Course, 
    private val context: Context, 
    private val activeVideoId: MutableState<String?>, 
    private val showPaymentDialog: MutableState<Boolean>, 
    private val onNavigateToMcqs: () -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
                @Composable
                override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
                    // A lesson whose extracted video id is empty is neither marked watched nor
                    // saved; only a toast appears. The quiz callback sets both preferences before
                    // calling onNavigateToMcqs, so the destination can read them.
                    Column(modifier = Modifier.padding(top = 12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) { if (subjects.isEmpty()) { Text(text = "No subjects in this course.", modifier = Modifier.padding(8.dp), color = Color.Gray, fontSize = 12.sp) } else { subjects.forEach { SubjectSection(it, hasAccess,  { lesson -> val videoId = extractVideoId(lesson.youtubeUrl); if (videoId.isNotEmpty()) { preferencesManager.markLessonWatched(course.id, lesson.id); preferencesManager.saveLastWatchedLesson(course.id, course.title, lesson.id, lesson.title, lesson.youtubeUrl); activeVideoId.value = videoId } else Toast.makeText(context, "Video not available", Toast.LENGTH_SHORT).show() },  { if (course.purchaseStatus == "Requested") Toast.makeText(context, "Your access request is pending approval.", Toast.LENGTH_SHORT).show() else showPaymentDialog.value = true },  { id -> preferencesManager.setPendingMcqSetId(id); preferencesManager.setPendingMcqIsMega(false); onNavigateToMcqs() }) } } }
                }
            }
