/*
 * Drives the MCQ tab for a signed-in session: a practice set is answered, scored and stored; a
 * pending set opens straight from preferences and resumes at the last question; and mega tests
 * stay locked behind a purchase request until the fake server approves one.
 */
package co.rennelia.nva

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream

@RunWith(AndroidJUnit4::class)
class McqTest {
    private val session = SessionRule(signedIn = true)
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    private fun openMcqTab() {
        compose.openTab("MCQs")
    }

    /** Clicks [text] once it shows, scrolled into view (the test screen is small). */
    private fun click(text: String) {
        compose.waitForText(text)
        compose.onNodeWithText(text).performScrollTo().performClick()
    }

    @Test
    fun practiceSetIsAnsweredScoredAndRecorded() {
        openMcqTab()
        compose.waitForText("Newton's Laws Quiz")
        compose.onNodeWithText("Algebra Basics").assertExists()
        // Mega tests are not in the default list.
        assertFalse(compose.hasText("Grand Mock Test 1"))

        click("Newton's Laws Quiz")
        compose.waitForText("Question 1 of 2")
        // Submit with no option chosen changes nothing
        click("Submit")
        compose.onNodeWithText("Submit").assertExists()
        // -1 means no quiz session was saved.
        assertEquals(-1, session.prefs.getQuizSessionIndex(1))

        click("A. net force")
        click("Submit")
        // After Submit the explanation shows and the chosen option is marked correct.
        compose.waitForText("Newton's first law", substring = true)
        compose.onNodeWithContentDescription("Correct answer").assertExists()
        click("Next Question")
        compose.waitForText("Question 2 of 2")
        click("A. velocity")
        click("Submit")
        // A wrong pick is marked as the user's answer.
        compose.onNodeWithContentDescription("Your answer").assertExists()
        click("See Results")
        // One right answer out of two gives 1 / 2 and one incorrect.
        compose.waitForText("1 / 2")
        compose.onNodeWithText("Incorrect: 1").assertExists()
        assertTrue("1" in session.prefs.getCompletedQuizzes())
        assertEquals(1, session.prefs.getQuizScore(1))
        assertEquals("Newton's Laws Quiz", session.prefs.getQuizTitle(1))
        // Finishing records the quiz as completed with its score and title, and clears the saved
        // session.
        assertEquals(-1, session.prefs.getQuizSessionIndex(1))

        click("Back to Tests")
        compose.waitForText("Algebra Basics")
    }

    @Test
    fun pendingSetOpensAndResumesWhereLeft() {
        compose.waitForText("MCQs")
        // Saved after the MCQs label appears, so it is read when the tab opens.
        session.prefs.savePendingMcqSet(2, false)
        openMcqTab()
        compose.waitForText("Question 1 of 2")
        // Opening the set resets the pending id to 0.
        assertEquals(0, session.prefs.getPendingMcqSetId())

        click("C. 5")
        click("Submit")
        click("Next Question")
        compose.waitForText("Question 2 of 2")
        // Leaving mid-set keeps its place for the next opening.
        compose.onNodeWithContentDescription("Back").performClick()

        click("Algebra Basics")
        compose.waitForText("Question 2 of 2")
        click("Previous")
        compose.waitForText("Question 1 of 2")
        compose.waitForText("Divide both sides by 2.", substring = true)
        // An answered question shows its explanation and no Submit button.
        assertFalse(compose.hasText("Submit"))
    }

    @Test
    fun megaTestsNeedAnApprovedPurchase() {
        openMcqTab()
        compose.waitForText("Mega")
        compose.onNodeWithText("Mega").performClick()
        compose.waitForText("Grand Mock Test 1")
        // One test is locked and another is already approved.
        compose.onNodeWithContentDescription("Locked").assertExists()
        compose.onNodeWithText("Approved").assertExists()

        click("Grand Mock Test 1")
        compose.waitForText("Pay Rs. 500")
        compose.waitForText("Pay to NVA Academy", substring = true)
        click("Select Receipt Screenshot")
        val uri = Uri.parse("content://receipts/1.jpg")
        // The stream is registered before the result is delivered, so the receipt is readable when
        // Submit Request uploads it.
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        click("Submit Request")
        compose.waitForText("Requested")
        assertEquals("Requested", session.server.purchaseStatus(1, "mega", 3))
        assertEquals(1, session.server.uploadCount())
        // One upload, a Requested status on the server and this toast together confirm the
        // request.
        assertEquals("Purchase Requested! Pending Admin Approval.", ShadowToast.getTextOfLatestToast())

        // A requested test still opens the dialog, not the test
        click("Grand Mock Test 1")
        compose.waitForText("Pay Rs. 500")
        click("Close")
        // Up to 5 seconds are allowed for the dialog to go.
        compose.waitUntil(5_000) { !compose.hasText("Pay Rs. 500") }

        click("Grand Mock Test 2")
        // The approved test opens straight to its first question.
        compose.waitForText("The derivative of x^2 is")
    }
}
