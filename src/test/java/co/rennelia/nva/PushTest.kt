/*
 * Exercises the push-messaging service under Robolectric, with no UI: what it does with a new push
 * token, and how it turns incoming messages into notifications. Robolectric builds a fresh service
 * instance for each test, and SessionRule signs in the seed's first student beforehand. The stored
 * token is read straight from the shared-preferences file. Delivery to the server is read from the
 * stub server's fcmTokens map, keyed by student id.
 */
package co.rennelia.nva

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import co.rennelia.nva.data.RetrofitClient
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PushTest {
    @get:Rule
    val session = SessionRule(signedIn = true)

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    /**
     * Reads the push token the service saved, or null if none was saved.
     */
    private fun storedFcmToken() =
        context.getSharedPreferences("edtech_fallback_prefs", Context.MODE_PRIVATE).getString("fcm_token", null)

    @Test
    fun newTokenIsStoredAndSentForTheSignedInStudent() {
        // Gives the client the stored session token, so the server can tie the push token to
        // student 1.
        RetrofitClient.initialize({ session.prefs.getToken() }, {})
        service.onNewToken("fcm-1")
        assertEquals("fcm-1", storedFcmToken())
        // The upload may finish after onNewToken returns, so this polls every 20 ms for up to 10
        // seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (session.server.fcmTokens[1] == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("fcm-1", session.server.fcmTokens[1])
    }

    @Test
    fun newTokenWithoutASignedInStudentIsOnlyStored() {
        // With the session cleared there is no session token to send it with, so the server map
        // must stay empty.
        session.prefs.clearSession()
        service.onNewToken("fcm-2")
        assertEquals("fcm-2", storedFcmToken())
        assertEquals(emptyMap<Int, String>(), session.server.fcmTokens.toMap())
    }

    @Test
    fun messagesPostOnTheAppChannelWithPayloadDataOrDefaultTexts() {
        fun receive(vararg pairs: Pair<String, String>): Notification {
            // Clearing first lets single() see only this message's notification; single() throws
            // on zero or several.
            context.getSystemService(NotificationManager::class.java).cancelAll()
            service.onMessageReceived(RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } }))
            return shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        }
        fun Notification.texts() = extras.getString(Notification.EXTRA_TITLE) to extras.getString(Notification.EXTRA_TEXT)

        // The channel does not exist before the first message, so showing one must create it.
        assertNull(context.getSystemService(NotificationManager::class.java).getNotificationChannel("nva_notifications"))
        // The notification payload's title and body must win over the data key "title".
        val shown = receive("gcm.n.e" to "1", "gcm.n.title" to "Exam moved", "gcm.n.body" to "Now on Friday", "title" to "ignored")
        assertEquals("Exam moved" to "Now on Friday", shown.texts())
        assertEquals("nva_notifications", shown.channelId)
        assertNotNull(context.getSystemService(NotificationManager::class.java).getNotificationChannel("nva_notifications"))
        // A message with only data keys uses its own title and body.
        assertEquals("New eBook" to "Grammar Guide is out", receive("title" to "New eBook", "body" to "Grammar Guide is out").texts())
        // With no texts at all, the fixed default title and body apply.
        assertEquals("NVA Update" to "Tap to open the app", receive().texts())
    }
}
