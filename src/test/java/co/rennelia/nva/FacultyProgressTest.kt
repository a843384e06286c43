/*
 * UI and state tests for the faculty list and the progress screen of a signed-in session. The
 * progress tests seed preferences first, then check that only free or approved courses count. The
 * UI is read back on screen, and loadProgressDetails is also called directly on plain state
 * holders.
 */
package co.rennelia.nva

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.runtime.mutableStateOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import co.rennelia.nva.data.Course
import co.rennelia.nva.ui.screens.loadProgressDetails
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FacultyProgressTest {
    private val session = SessionRule(signedIn = true)
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    @Test
    fun facultyListsActiveTeachersAndShowsDetail() {
        compose.waitForText("Hello, Aisha Rahman")
        compose.onNode(hasText("Faculty") and hasClickAction()).performClick()
        compose.waitForText("Dr. Sara Ahmed")
        // Inactive teachers are dropped; one with no status counts as active.
        compose.onNodeWithText("Mr. Omar Khan").assertExists()
        assertFalse(compose.hasText("Ms. Lena Ford"))

        compose.onNodeWithText("Dr. Sara Ahmed").performClick()
        compose.waitForText("Fifteen years teaching mechanics and optics.")
        // Closing the detail removes its text before the list is left.
        compose.onNodeWithText("Close Detail").performClick()
        compose.waitUntil { !compose.hasText("Fifteen years teaching mechanics and optics.") }
        // The back arrow is the only clickable node without text.
        compose.onNode(hasClickAction() and !hasText("", substring = true)).performClick()
        compose.waitForText("Hello, Aisha Rahman")
    }

    @Test
    fun progressShowsWatchedCourseAndFinishedQuiz() {
        session.prefs.apply {
            markLessonWatched(1, 1)
            // Course 2 is priced and not purchased, so its progress stays out.
            markLessonWatched(2, 3)
            // Quiz 1 is recorded as 1 correct of 2, with a title and per-question results for the
            // quiz tab.
            recordQuizResult(1, 1, 2)
            saveQuizTitle(1, "Newton's Laws Quiz")
            saveQuizDetail(1, mapOf(1 to true, 2 to false))
        }
        compose.waitForText("Hello, Aisha Rahman")
        compose.onNodeWithText("View Progress").performScrollTo().performClick()
        // The watched lesson shows up as 1 / 2.
        compose.waitForText("1 / 2 lessons watched")
        compose.onNodeWithText("Physics Foundations").assertExists()
        assertFalse(compose.hasText("Advanced Mathematics"))

        // isSelectable restricts the match to the tab itself.
        compose.onNode(hasText("Yêu thích") and isSelectable()).performClick()
        compose.waitForText("Newton's Laws Quiz")
        compose.onNodeWithText("Attempted Quiz • Score: 1 / 2").assertExists()
        // Expanding the card lists each stored answer as Correct or Incorrect.
        compose.onNodeWithContentDescription("Expand details").performClick()
        compose.waitForText("Question 1: Correct")
        compose.onNodeWithText("Question 2: Incorrect").assertExists()
    }

    @Test
    fun progressKeepsApprovedAndFreeCoursesOnly() = runBlocking {
        // Plain mutableStateOf holders let loadProgressDetails be called outside composition and
        // its results be read back directly.
        val courses = mutableStateOf<List<Course>>(emptyList())
        val progress = mutableStateOf<Map<Int, Pair<Int, Int>>>(emptyMap())
        val loading = mutableStateOf(true)
        val failed = mutableStateOf(false)
        loadProgressDetails(courses, session.prefs, progress, loading, failed)
        // Course 2 is priced and unpurchased, so only courses 1 and 3 are kept, and loading ends
        // false.
        assertEquals(listOf(1, 3), courses.value.map { it.id })
        assertFalse(loading.value)
        session.server.approve(1, "course", 2)
        // After approval the same call adds course 2, with the pair 1 to 0 in its progress entry.
        loadProgressDetails(courses, session.prefs, progress, loading, failed)
        assertEquals(listOf(1, 2, 3), courses.value.map { it.id })
        assertEquals(1 to 0, progress.value[2])
    }
}
