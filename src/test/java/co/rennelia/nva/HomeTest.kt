/*
 * Tests the home screen of a signed-in session: the category tiles and their NEW marks, and the
 * jobs and notice dialogs with their links. CategoryClickAction is also called directly to check
 * which tab or dialog each category opens and which last-seen id it stores.
 */
package co.rennelia.nva

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.JobOpportunity
import co.rennelia.nva.ui.screens.CategoryClickAction
import co.rennelia.nva.ui.screens.CategoryItem
import co.rennelia.nva.ui.screens.LmsTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class HomeTest {
    private val session = SessionRule(signedIn = true)
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    /**
     * Excluding selectable nodes leaves out the selectable tab that shares a label with a tile,
     * such as Courses.
     */
    private fun tile(name: String) = hasText(name) and hasClickAction() and !isSelectable()
    /**
     * The NEW mark counts only when it sits in the merged text of that same tile.
     */
    private fun isNew(name: String) = compose.onAllNodes(tile(name) and hasText("NEW")).fetchSemanticsNodes().isNotEmpty()
    /**
     * Reads and consumes the next started activity; the result is empty when none was started.
     */
    private fun openedUrl() = shadowOf(compose.activity).nextStartedActivity?.dataString.orEmpty()

    @Test
    fun homeShowsCategoriesJobsNoticesAndNewMarks() {
        compose.waitForText("Hello, Aisha Rahman")
        listOf("Courses", "Mock Tests", "E-Books", "Faculty", "Jobs", "Notice Board").forEach { compose.onNode(tile(it)).assertExists() }
        // NEW marks may appear only after data loads, so the wait allows 15 seconds.
        compose.waitUntil(15_000) { isNew("Jobs") && isNew("Notice Board") }
        assertTrue(!isNew("Faculty"))

        compose.onNode(tile("Jobs")).performClick()
        compose.waitForText("Job Placements")
        compose.onNodeWithText("Maths Tutor").assertExists()
        compose.onNodeWithText("Junior Lab Assistant").performClick()
        compose.onNodeWithText("Help run weekend physics demonstrations.").assertExists()
        compose.onNodeWithText("Apply Now").performClick()
        assertTrue(openedUrl().endsWith("/jobs/1/apply"))
        compose.onNodeWithText("View PDF").performClick()
        assertTrue(openedUrl().endsWith("/files/lab-assistant.pdf"))
        compose.onNodeWithText("Close").performClick()
        compose.onNodeWithText("Maths Tutor").performClick()
        compose.onNodeWithText("Evening tutoring for grade 9 students.").assertExists()
        assertTrue(!compose.hasText("View PDF"))
        compose.onNodeWithText("Apply Now").performClick()
        // Maths Tutor has no PDF button, and its apply link is refused with a toast.
        assertEquals("Invalid application link", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Close").performClick()
        // The first Close shuts the job detail and the second shuts the jobs list.
        compose.onNodeWithText("Close").performClick()
        // Opening a category marks its newest item seen; the others stay new.
        compose.waitUntil { !isNew("Jobs") }
        assertTrue(isNew("Notice Board"))
        // The highest job id on the server, 2, is stored as seen.
        assertEquals(2, session.prefs.getLastSeenJobId())

        compose.onNode(tile("Notice Board")).performClick()
        compose.waitForText("Exam Timetable Released")
        compose.onNodeWithText("The academy is closed from 24 to 26 December.").assertExists()
        compose.onNodeWithText("View Attached PDF Notice").performClick()
        assertTrue(openedUrl().endsWith("/files/timetable.pdf"))
        compose.onNodeWithText("Close").performClick()
        compose.waitUntil { !isNew("Notice Board") }

        compose.onNode(tile("Courses")).performScrollTo().performClick()
        compose.waitUntil { !compose.hasText("Hello, Aisha Rahman") }
        compose.onNode(hasText("Courses") and isSelectable()).assertIsSelected()
    }

    @Test
    fun categoryClickStoresHighestIdAndSwitchesAsNamed() {
        val prefs = session.prefs
        // Seeding 5 shows that an empty list overwrites the stored id with 0.
        prefs.saveLastSeenTestId(5); prefs.saveLastSeenEbookId(5); prefs.saveLastSeenAnnouncementId(5)
        // Five holders for courses, tests, ebooks, jobs and notices, in the order they are passed
        // below, all starting at -1.
        val seen = List(5) { mutableStateOf(-1) }
        val jobsShown = mutableStateOf(false)
        val noticesShown = mutableStateOf(false)
        val opened = mutableListOf<Any>()
        // Builds the action for one category name, with the given ids used for both courses and
        // jobs, and invokes it at once.
        fun click(name: String, ids: List<Int> = emptyList()) = CategoryClickAction(
            CategoryItem(name, Icons.Filled.Home, Color.Red), ids.map { Course(it, "c", null, null, null, status = "Active") },
            prefs, { opened += it }, emptyList(), emptyList(), { opened += "faculty" }, ids.map { JobOpportunity(it, "j", "o", null, null, null) },
            emptyList(), seen[0], seen[1], seen[2], seen[3], jobsShown, seen[4], noticesShown
        )()
        // Every name gets the ids 3, 7 and 5; Unknown does nothing.
        listOf("Courses", "Mock Tests", "E-Books", "Faculty", "Jobs", "Notice Board", "Unknown").forEach { click(it, listOf(3, 7, 5)) }
        // Courses, Mock Tests and E-Books switch tabs and Faculty calls its own callback; Jobs and
        // Notice Board add nothing here.
        assertEquals(listOf(LmsTab.COURSES, LmsTab.TESTS, LmsTab.LIBRARY, "faculty"), opened)
        // The highest of 3, 7 and 5 is 7 for courses and jobs; the empty lists for tests, ebooks
        // and notices give 0.
        assertEquals(listOf(7, 0, 0, 7, 0), seen.map { it.value })
        assertEquals(
            listOf(7, 0, 0, 7, 0),
            listOf(prefs.getLastSeenCourseId(), prefs.getLastSeenTestId(), prefs.getLastSeenEbookId(), prefs.getLastSeenJobId(), prefs.getLastSeenAnnouncementId())
        )
        // Jobs and Notice Board only raise their shown flags.
        assertTrue(jobsShown.value && noticesShown.value)
    }
}
