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

// ==== HOME (issue 4) ====
@Composable
fun HomeScreen(viewModel: LmsViewModel, preferencesManager: PreferencesManager, onNavigateToCourses: () -> Unit, onNavigateToMcqs: () -> Unit, onNavigateToProgress: () -> Unit, onNavigateToEbooks: () -> Unit, onNavigateToFaculty: () -> Unit) {}
internal class JobSelectAction(private val job: JobOpportunity, private val selectedJobDetail: MutableState<JobOpportunity?>) : () -> Unit { override fun invoke() {} }
@Composable
internal fun JobCardContent(job: JobOpportunity) {}
// ==== END HOME ====

// ==== MCQ (issue 6) ====
@Composable
fun McqScreen(preferencesManager: PreferencesManager) {}
@Composable
internal fun McqSetCardContent(textColor: Color, set: McqSet, isPurchaseApproved: Boolean, hasRequestedPurchase: Boolean, isPaidContent: Boolean, activeSubTab: MutableState<String>, canAccessContent: Boolean) {}
// ==== END MCQ ====

// ==== EBOOKS (issue 7) ====
@Composable
internal fun EbookCard(ebook: EBook, isAdmin: Boolean, onDelete: (EBook) -> Unit, onCardClick: () -> Unit, onPurchaseClick: () -> Unit) {}
// ==== END EBOOKS ====

// ==== PROFILE (issue 8) ====
@Composable
fun ProfileScreen(preferencesManager: PreferencesManager, onSessionExpired: () -> Unit) {}
internal fun fetchProfile(scope: CoroutineScope, loading: MutableState<Boolean>, preferencesManager: PreferencesManager, studentProfile: MutableState<Student?>, editName: MutableState<String>, editPhone: MutableState<String>, editPassword: MutableState<String>) {}
internal fun ThemeButtonContent(name: String): @Composable RowScope.() -> Unit = {}
internal fun PatternButtonContent(name: String): @Composable RowScope.() -> Unit = {}
internal fun ThemeMenuItems(names: List<String>, preferencesManager: PreferencesManager, setName: (String) -> Unit, setExpanded: (Boolean) -> Unit): @Composable ColumnScope.() -> Unit = {}
internal fun PatternMenuItems(names: List<String>, preferencesManager: PreferencesManager, setName: (String) -> Unit, setExpanded: (Boolean) -> Unit): @Composable ColumnScope.() -> Unit = {}
// ==== END PROFILE ====

// ==== FACULTY + PROGRESS (issue 9) ====
@Composable
fun FacultyScreen(onBack: () -> Unit) {}
internal val academyBlue = Color.Blue
internal val academyPurpleLighter = Color.Magenta
internal fun LazyListScope.courseProgressItems(courses: List<Course>, courseProgressMap: MutableState<Map<Int, Pair<Int, Int>>>) {}
// ==== END FACULTY ====
