/*
 * Provides the shared test fixtures: one stub server for the whole JVM, a rule that resets it and
 * may sign a student in before each activity starts, and wait helpers for Compose tests. The
 * server starts lazily, the first time any SessionRule reads it. At that moment the app's API
 * address and HTTP dispatcher are set. SessionRule has to run outside the Compose rule, so its
 * preferences are written before MainActivity reads them. The helpers poll the semantics tree
 * instead of sleeping.
 */
package co.rennelia.nva

import android.content.Context
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient
import co.rennelia.nva.stub.StubServer
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/** One stand-in server for the whole run; the app is pointed at it before its client is built. */
object TestServer {
    /**
     * by lazy runs this once per JVM and is thread-safe, so every test class shares one server on
     * one port.
     */
    val server: StubServer by lazy {
        StubServer().start().also {
            // The property is set before the next statement first touches RetrofitClient.
            System.setProperty("nva.api.url", it.apiUrl)
            // Compose's test dispatcher resumes the screens' coroutines on whatever thread answers, where
            // a device resumes them on the main thread; calls run on the thread that makes them instead.
            okhttp3.Dispatcher::class.java.getDeclaredField("executorServiceOrNull")
                .apply { isAccessible = true }.set(RetrofitClient.okHttpClient.dispatcher, CallerThreadExecutor)
        }
    }
}

/**
 * Runs each call inline on the calling thread. It never reports shutdown, so the dispatcher keeps
 * using it, and awaitTermination returns false at once.
 */
private object CallerThreadExecutor : AbstractExecutorService() {
    override fun execute(command: Runnable) = command.run()
    override fun shutdown() = Unit
    override fun shutdownNow(): List<Runnable> = emptyList()
    override fun isShutdown() = false
    override fun isTerminated() = false
    override fun awaitTermination(timeout: Long, unit: TimeUnit) = false
}

/**
 * These must match the seed's first student, whom SessionRule signs in and the tests read as id 1.
 */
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
        // Each test starts from the seed, so sessions, purchases and push tokens from earlier
        // tests never carry over.
        server.reset()
        prefs = PreferencesManager(ApplicationProvider.getApplicationContext<Context>())
        if (signedIn) {
            // Blocks until the login returns; a failed login throws and errors the test before the
            // activity starts.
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
    // With substring false the whole text must match; the 15-second default allows for screens
    // that wait on the network.
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
}

/**
 * Checks the tree once, without waiting, and gives false when nothing matches.
 */
fun SemanticsNodeInteractionsProvider.hasText(text: String) =
    onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

/** Waits for the bottom bar's [name] tab, then opens it. */
fun ComposeTestRule.openTab(name: String) {
    // Requiring the Tab role keeps a heading with the same text from matching; onNode then fails
    // if two tabs match.
    val tab = androidx.compose.ui.test.hasText(name) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
    waitUntil(15_000) { onAllNodes(tab).fetchSemanticsNodes().isNotEmpty() }
    onNode(tab).performClick()
}
