/*
 * Exercises the eBooks tab against the session rule's fake server: an approved book opens its PDF
 * in a viewer, an unbought one goes through the payment dialog with a receipt image, and a pending
 * book id saved in preferences is consumed when the tab opens.
 */
package co.rennelia.nva

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.ByteArrayInputStream
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
class EbooksTest {
    private val session = SessionRule()
    // The standard test dispatcher runs the screen's coroutines on the main thread, where its toasts must be shown.
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    /**
     * A getter, so every use shadows the current compose.activity.
     */
    private val activity get() = shadowOf(compose.activity)

    /**
     * Registers what the resolver returns for the receipt, then submits; the stream must be in
     * place before the click because the upload reads it.
     */
    private fun submit(receipt: Uri, bytes: ByteArray) {
        shadowOf(compose.activity.contentResolver).registerInputStream(receipt, ByteArrayInputStream(bytes))
        compose.onNodeWithText("Submit Request").performClick()
    }

    @Test
    fun listsOpensAndBuysWithReceipt() {
        compose.waitForText("Home")
        compose.openTab("eBooks")
        compose.waitForText("Grammar Guide")
        compose.onNodeWithText("Physics Handbook").assertExists()

        // Approved: its PDF opens in a viewer.
        compose.onNodeWithText("Calculus Workbook").performClick()
        val view = activity.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The viewer intent carries the server's PDF address and the PDF mime type.
        assertEquals("${session.server.host}/files/calculus-workbook.pdf", view.dataString)
        assertEquals("application/pdf", view.type)

        // Not bought: the card opens the payment dialog, not the PDF.
        compose.onNodeWithText("Grammar Guide").performClick()
        compose.waitForText("Unlock Content")
        assertNull(activity.nextStartedActivity)
        compose.onNodeWithText("Cancel").performClick()

        compose.onNodeWithText("Buy").performClick()
        compose.waitForText("Unlock Content")
        // Submit stays disabled until a screenshot is chosen.
        compose.onNodeWithText("Submit Request").assertIsNotEnabled()

        compose.onNodeWithText("Select Screenshot").performClick()
        val pick = activity.nextStartedActivityForResult
        val receipt = Uri.parse("content://media/receipt/1")
        // Returning RESULT_OK with the uri completes the pick without a real gallery.
        activity.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(receipt))
        compose.waitForText("Image Selected")

        // The server refuses an empty image: the toast tells why and nothing is ordered.
        submit(receipt, ByteArray(0))
        compose.waitUntil(15_000) { ShadowToast.getTextOfLatestToast()?.startsWith("Upload Failed: HTTP 400") == true }
        assertEquals(0, session.server.uploadCount())
        assertNull(session.server.purchaseStatus(1, "ebook", 3))

        submit(receipt, byteArrayOf(1, 2, 3))
        // Up to 15 seconds are allowed for the upload and the purchase request to reach the
        // server.
        compose.waitUntil(15_000) { session.server.purchaseStatus(1, "ebook", 3) == "Requested" }
        assertEquals(1, session.server.uploadCount())
        compose.waitForText("Requested")
        val notes = shadowOf(compose.activity.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification is posted, titled Purchase Requested.
        assertEquals(listOf("Purchase Requested"), notes.map { it.extras.getString(Notification.EXTRA_TITLE) })
    }

    @Test
    fun pendingFreeBookWithoutALinkIsNotOpened() {
        // Dropping pdf_url from the server's book 1 and saving that book as pending sets up the
        // case checked below.
        session.server.findItem("ebooks", 1).remove("pdf_url")
        session.prefs.savePendingEbookId(1)
        compose.waitForText("Home")
        compose.openTab("eBooks")
        compose.waitForText("Physics Handbook")
        compose.waitForIdle()
        // The pending id is reset to 0 even though nothing opens, and the user gets a toast
        // instead of a viewer.
        assertEquals(0, session.prefs.getPendingEbookId())
        assertNull(activity.nextStartedActivity)
        assertEquals("This eBook has no PDF yet", ShadowToast.getTextOfLatestToast())
    }
}
