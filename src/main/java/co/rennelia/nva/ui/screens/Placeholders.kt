package co.rennelia.nva.ui.screens

// TEMPORARY: placeholders so the tree compiles while each screen is written. Each section is
// deleted by the one who writes its real pieces.

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.CourseDetailResponse
import co.rennelia.nva.data.EBook
import co.rennelia.nva.data.JobOpportunity
import co.rennelia.nva.data.Lesson
import co.rennelia.nva.data.McqSet
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.Student
import co.rennelia.nva.data.Subject
import co.rennelia.nva.ui.LmsViewModel
import kotlinx.coroutines.CoroutineScope

// ==== COURSES (issue 5) ====
@Composable
fun CoursesScreen(preferencesManager: PreferencesManager, onNavigateToMcq: () -> Unit) {}
@Composable
internal fun CourseGridCard(course: Course, preferencesManager: PreferencesManager, onClick: () -> Unit) {}
@Composable
internal fun CourseListCard(course: Course, preferencesManager: PreferencesManager, onClick: () -> Unit) {}
internal class EnrollResult(val error: String?)
internal suspend fun enrollInCourse(context: Context, courseId: Int, uri: Uri): EnrollResult = EnrollResult(null)
internal suspend fun fetchCourseDetail(context: Context, courseId: Int, loading: MutableState<Boolean>, detail: MutableState<CourseDetailResponse?>) {}
@Composable
internal fun YoutubePlayer(videoId: String, modifier: Modifier) {}
internal fun extractVideoId(url: String): String = ""
internal val LoginGradient = Brush.horizontalGradient(listOf(Color.Blue, Color.Blue))
@Composable
internal fun SubjectSection(subject: Subject, hasAccess: Boolean, onLessonClick: (Lesson) -> Unit, onLockClick: () -> Unit, onMcqSetClick: (Int) -> Unit) {}
// ==== END COURSES ====

// ==== MCQ (issue 6) ====
@Composable
fun McqScreen(preferencesManager: PreferencesManager) {}
@Composable
internal fun McqSetCardContent(textColor: Color, set: McqSet, isPurchaseApproved: Boolean, hasRequestedPurchase: Boolean, isPaidContent: Boolean, activeSubTab: MutableState<String>, canAccessContent: Boolean) {}
// ==== END MCQ ====
