/*
 * Shows a two-tab progress screen: the first tab lists courses that have watched-video progress,
 * and the second lists quizzes recorded as completed in preferencesManager. Course data is loaded
 * asynchronously by loadProgressDetails, which writes its results into remembered state holders so
 * the list recomposes as they arrive. QuizDetailItem renders one quiz card and fetches that quiz's
 * questions only when the card is expanded while it holds none. When an app background image URI
 * is set, the scaffold is transparent and the content column gets a translucent background so the
 * image shows through.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.rennelia.nva.data.Course
import co.rennelia.nva.data.McqQuestion
import co.rennelia.nva.data.PreferencesManager

import kotlinx.coroutines.launch

/**
 * Holds the screen state in remembered holders and passes the holders themselves, not their
 * values, to loadProgressDetails so the loader can update them from its coroutine.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProgressDetailScreen(
    preferencesManager: PreferencesManager,
    onBack: () -> Unit
) {
    // Reading .value during composition subscribes this composable, so any write by the loader
    // triggers a recomposition with the new list.
    val coursesState = remember { mutableStateOf<List<Course>>(emptyList()) }
    val courses = coursesState.value
    val loadingCoursesState = remember { mutableStateOf(true) }
    val loadingCourses = loadingCoursesState.value
    // Used only to choose between the two messages shown when no course qualifies.
    val loadFailedState = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Keyed by course id; only the pair's second value is tested here, and it must be above zero
    // for a course to appear, while the whole pair goes on to courseProgressItems.
    val courseProgressMap = remember { mutableStateOf<Map<Int, Pair<Int, Int>>>(emptyMap()) }

    // The Unit key runs this once each time the screen enters composition; the job lives in the
    // remembered scope, which is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            loadProgressDetails(coursesState, preferencesManager, courseProgressMap, loadingCoursesState, loadFailedState)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { 
                    Text(
                        text = "View Progress", 
                        fontSize = 14.sp, 
                        fontWeight = FontWeight.Bold, 
                        letterSpacing = 1.sp 
                    ) 
                },
                navigationIcon = { ProgressDetailBackButton(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer
                )
            )
        },
        containerColor = if (preferencesManager.getAppBackgroundImageUri() != null) Color.Transparent else MaterialTheme.colorScheme.background
    ) { paddingValues ->
        val selectedTabState = remember { mutableStateOf(0) }
        val selectedTabIndex = selectedTabState.value

        // With a background image, the content gets the theme background at 85% alpha so text
        // stays readable; otherwise it is transparent because the scaffold already paints the
        // background.
        val bgColor = if (preferencesManager.getAppBackgroundImageUri() != null) MaterialTheme.colorScheme.background.copy(alpha = 0.85f) else Color.Transparent
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues).background(bgColor)) {
            TabRow(selectedTabIndex = selectedTabIndex) {
                ProgressDetailTabs(activeTab = selectedTabState)
            }

            // Any index other than 0 shows the quiz tab.
            if (selectedTabIndex == 0) {
                // Only courses with at least one watched video are listed
                val displayCourses = courses.filter { course ->
                    val progressInfo = courseProgressMap.value[course.id]
                    progressInfo != null && progressInfo.second > 0
                }
                
                // The spinner shows while loading until a course with progress arrives; the
                // empty message waits for loading to finish.
                if (loadingCourses && displayCourses.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                } else if (displayCourses.isEmpty()) {
                    // Reached only after loading finished with no qualifying course.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The failure flag set by the loader decides which of the two messages is
                        // shown.
                        Text(if (loadFailedState.value) "Could not load your courses." else "No videos watched yet.", color = Color.Gray, fontSize = 16.sp)
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        courseProgressItems(displayCourses, courseProgressMap)
                    }
                }
            } else {
                // Read once and remembered; because this sits inside the tab branch, switching to
                // the course tab drops it, and returning rereads the completed quizzes.
                val completedQuizIds = remember { preferencesManager.getCompletedQuizzes().toList() }
                if (completedQuizIds.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("No completed quizzes/tests found.", color = Color.Gray, fontSize = 16.sp)
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // CompletedQuizItems returns a function that is invoked here with this
                        // LazyListScope to add its items.
                        CompletedQuizItems(completedQuizIds, preferencesManager)(this)
                    }
                }
            }
        }
    }
}

/**
 * Shows one quiz card with its score; correctness is passed unchanged to the expanded content,
 * which is built from the loaded questions.
 */
@Composable
fun QuizDetailItem(quizId: Int, title: String, score: Int, totalQuestions: Int, correctness: Map<Int, Boolean>) {
    val isExpanded = remember { mutableStateOf(false) }
    val questionsList = remember { mutableStateOf<List<McqQuestion>>(emptyList()) }
    val loadingDetail = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Runs again on every toggle, but loads only when the card is open and no questions are held,
    // so a filled list is reused on later openings while an empty result is fetched again the next
    // time the card opens.
    LaunchedEffect(isExpanded.value) {
        if (isExpanded.value && (questionsList.value.isEmpty())) {
            // Set before the launch so the expanded content sees the loading state at once rather
            // than an empty list.
            loadingDetail.value = true
            coroutineScope.launch {
                loadQuizDetail(quizId, questionsList, loadingDetail)
            }
        }
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, Color.LightGray.copy(alpha = 0.5f))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    // An empty title falls back to the id, so quiz 7 reads "Quiz #7".
                    Text(
                        text = if (title.isNotEmpty()) title else "Quiz #$quizId",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // With totalQuestions 10 and score 7 this reads "7 / 10"; with totalQuestions
                    // 0 only "7" is shown, so no zero denominator appears.
                    Text(
                        text = "Attempted Quiz • Score: ${if (totalQuestions > 0) "$score / $totalQuestions" else "$score"}",
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }
                // This one flag drives both the visibility animation and the load effect above.
                IconButton(onClick = { isExpanded.value = !isExpanded.value }) {
                    QuizExpandIcon(expanded = isExpanded)
                }
            }

            // The content gets the state holders rather than their values, so it can follow the
            // loading flag and the questions list as they change.
            AnimatedVisibility(visible = isExpanded.value) {
                QuizDetailAnimatedContent(
                    loadingDetail = loadingDetail,
                    questionsList = questionsList,
                    correctness = correctness
                )
            }
        }
    }
}
