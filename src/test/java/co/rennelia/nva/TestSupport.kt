package co.rennelia.nva

import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient
import co.rennelia.nva.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/** One stand-in server for the whole run; the app is pointed at it before its client is built. */
object TestServer {
    val server: StubServer by lazy {
        StubServer().start().also { System.setProperty("nva.api.url", it.apiUrl) }
    }
}

const val STUDENT_EMAIL = "aisha@student.example"
const val STUDENT_PASSWORD = "secret123"

/**
 * Runs before the activity starts: the server back at its seed, and a signed-in student (the
 * seed's first) when [signedIn].
 */
class SessionRule(private val signedIn: Boolean = true) : ExternalResource() {
    val server get() = TestServer.server
    lateinit var prefs: PreferencesManager

    override fun before() {
        server.reset()
        prefs = PreferencesManager(ApplicationProvider.getApplicationContext<Context>())
        if (signedIn) {
            val resp = runBlocking {
                RetrofitClient.apiService.login(mapOf("email" to STUDENT_EMAIL, "password" to STUDENT_PASSWORD, "device_id" to "test"))
            }
            prefs.saveToken(resp.token)
            prefs.saveStudent(resp.student)
        }
    }
}

/** Waits (idling the app) until [text] shows. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 15_000) {
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
}

fun SemanticsNodeInteractionsProvider.hasText(text: String) =
    onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
