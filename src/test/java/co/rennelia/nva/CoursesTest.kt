/*
 * Drives the Courses tab of a signed-in session through Compose UI tests: browsing, searching and
 * filtering, watching a free lesson, paying for a priced course with a receipt image, and opening
 * that course once approved. SessionRule supplies the stored preferences and the fake server that
 * the assertions read back. A last test checks extractVideoId on each link form.
 */
package co.rennelia.nva

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import co.rennelia.nva.ui.screens.extractVideoId
import java.io.ByteArrayInputStream
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class CoursesTest {
    private val session = SessionRule(signedIn = true)
    // The standard test dispatcher runs the screen's coroutines on the main thread, where its toasts must be shown.
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    private fun openCoursesTab() {
        compose.openTab("Courses")
        compose.waitForText("Physics Foundations")
    }

    /**
     * Scrolls first, since the target may lie below the visible part of the list.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun shows(text: String) = compose.hasText(text)

    @Test
    fun browseFiltersAndFreeCourseLessonIsWatched() {
        openCoursesTab()
        listOf("Advanced Mathematics", "English Grammar", "Rs. 1500").forEach { assertTrue(it, shows(it)) }
        // Exactly two cards read Free; the priced one shows its price instead.
        assertEquals(2, compose.onAllNodesWithText("Free").fetchSemanticsNodes().size)

        compose.onNodeWithContentDescription("Toggle Layout").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("math")
        compose.waitUntil { !shows("Physics Foundations") }
        assertTrue(shows("Advanced Mathematics"))
        compose.onNode(hasSetTextAction()).performTextClearance()
        // Index 0 picks the first node reading Science, since that label can appear more than
        // once.
        compose.onAllNodesWithText("Science")[0].performClick()
        compose.waitUntil { !shows("English Grammar") }
        assertTrue(shows("Physics Foundations") && !shows("Advanced Mathematics"))

        compose.onNodeWithText("Physics Foundations").performClick()
        compose.waitForText("Mechanics")
        // A free course shows no enroll button.
        assertTrue(!shows("Proceed to Enroll"))
        tap("Mechanics")
        listOf("Force and Acceleration", "Mechanics Summary", "Subject PDF", "Newton's Laws Quiz").forEach { assertTrue(it, shows(it)) }
        // Opening a lesson leaves the detail screen and records lesson 1 as watched for course 1.
        tap("Newton's First Law")
        compose.waitUntil { !shows("Mechanics") }
        assertEquals(setOf("1"), session.prefs.getCourseWatchedLessons(1))
    }

    @Test
    fun pricedCourseIsLockedUntilReceiptThenRequested() {
        openCoursesTab()
        compose.onNodeWithText("Advanced Mathematics").performClick()
        compose.waitForText("Proceed to Enroll")
        tap("Calculus")
        tap("Limits")
        // A lesson of an unpaid course opens the payment screen instead, and nothing is recorded
        // as watched.
        compose.waitForText("Pay to NVA Academy", substring = true)
        assertTrue(session.prefs.getCourseWatchedLessons(2).isEmpty())

        val uri = Uri.parse("content://receipts/course-2")
        // Registers the bytes the content resolver returns for the receipt uri; calling it again
        // replaces what the next upload reads.
        fun receipt(vararg bytes: Byte) = shadowOf(compose.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        compose.onNodeWithText("Select Payment Receipt Screenshot").performClick()
        compose.waitForIdle()
        // The pick button starts an activity for result; handing back RESULT_OK with the uri
        // selects the receipt without a real picker.
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The server refuses an empty image: the user is told why, and can submit again.
        receipt()
        compose.onNodeWithText("Submit Payment").performClick()
        // Up to 15 seconds are allowed for the upload round trip and its toast.
        compose.waitUntil(15_000) { ShadowToast.getTextOfLatestToast()?.startsWith("Upload Failed: HTTP 400") == true }
        receipt(1, 2, 3)
        compose.onNodeWithText("Submit Payment").performClick()
        compose.waitForText("Enrollment Pending")
        assertEquals("Requested", session.server.purchaseStatus(1, "course", 2))
        // Only the accepted upload is counted, not the refused empty one.
        assertEquals(1, session.server.uploadCount())

        // Calculus is tapped only when its lessons are hidden, so a subject that is already open
        // is not closed again.
        if (!shows("Limits")) tap("Calculus")
        tap("Limits")
        // While the request is pending, a lesson tap shows this toast instead of playing.
        assertEquals("Your access request is pending approval.", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Back").performClick()
        compose.waitForText("Requested")
        assertTrue(!shows("Rs. 1500"))

        // Once the academy approves, the course opens like a free one.
        session.server.approve(1, "course", 2)
        compose.onNodeWithText("Advanced Mathematics").performClick()
        compose.waitForText("Calculus")
        assertTrue(!shows("Proceed to Enroll") && !shows("Enrollment Pending"))
        tap("Calculus")
        tap("Limits")
        // waitUntil polls until lesson 3 of course 2 is stored as watched.
        compose.waitUntil { session.prefs.getCourseWatchedLessons(2) == setOf("3") }
    }

    @Test
    fun extractVideoIdReadsEachLinkForm() {
        listOf(
            "https://www.youtube.com/watch?v=aBcDeFgHiJ1",
            "https://youtu.be/aBcDeFgHiJ1",
            "https://www.youtube.com/embed/aBcDeFgHiJ1?rel=0",
            "https://www.youtube.com/shorts/aBcDeFgHiJ1"
        ).forEach { assertEquals(it, "aBcDeFgHiJ1", extractVideoId(it)) }
        // A plain file path matches none of the link forms and gives the empty string.
        assertEquals("", extractVideoId("lessons/lesson-1.mp4"))
    }
}
