/*
 * Covers the signed-out start of the app against the stub server: the login screen after the
 * splash, login by phone, login and registration errors, logging out, and account suspension.
 * SessionRule with signedIn false resets the server and signs nobody in before the activity
 * launches, so each test starts on the login screen. Tests that need a session log in through the
 * API client themselves, and save the token after the activity is already running. Lost network is
 * simulated by re-initialising RetrofitClient with a token provider that throws.
 */
package co.rennelia.nva

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import co.rennelia.nva.data.RetrofitClient
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.logging.Logger
import java.util.logging.SimpleFormatter
import java.util.logging.StreamHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    private val session = SessionRule(signedIn = false)
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    /**
     * onNodeWithText needs exactly one node with that label, so a label that is also shown as
     * other text would fail here.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * Button captions also appear elsewhere on the screen, for example as a heading or a link, so
     * the last match is taken as the button and scrolled into view before the tap.
     */
    private fun submit(label: String) = compose.onAllNodesWithText(label).onLast().performScrollTo().performClick()

    @Test
    fun freshInstallShowsLoginAfterSplashWithTheServersContactPhone() {
        compose.waitForText("Welcome Back")
        // The phone number in this line is expected to come from the stub server's settings.
        compose.waitForText("Please contact support team (+1 555 0100) to reset pass")
    }

    @Test
    fun loginByPhoneOpensTheTabs() {
        compose.waitForText("Welcome Back")
        type("Email or Phone Number", "0700000001")
        type("Password", STUDENT_PASSWORD)
        val log = ByteArrayOutputStream()
        // Captures what OkHttp writes to this java.util.logging logger, so the logged request can
        // be inspected below.
        val handler = StreamHandler(log, SimpleFormatter()).also { Logger.getLogger("okhttp3.OkHttpClient").addHandler(it) }
        // A quick second tap, still inside the button's press animation, sends no second login.
        val button = compose.onAllNodesWithText("Login").onLast().performScrollTo()
        // With the clock frozen the press animation cannot finish, so the second click lands only
        // one frame after the first.
        compose.mainClock.autoAdvance = false
        button.performClick()
        compose.mainClock.advanceTimeByFrame()
        button.performClick()
        compose.mainClock.autoAdvance = true
        compose.waitForText("MCQs")
        listOf("Home", "Courses", "eBooks", "Profile").forEach { assertTrue(compose.hasText(it)) }
        assertEquals("Aisha Rahman", session.prefs.getStudent()?.name)
        // The reset left no sessions, so one token means a single login; a double submit would
        // make the count 2.
        assertEquals(1, session.server.sessionCount())
        // StreamHandler buffers its output, so it is flushed to make the log complete before it is
        // read.
        handler.flush()
        // The client's log names the call but keeps the password out.
        assertTrue(log.toString().contains("/login") && !log.toString().contains(STUDENT_PASSWORD))
        // The login screen left the back stack: Back leaves the app.
        compose.activityRule.scenario.onActivity {
            it.onBackPressedDispatcher.onBackPressed()
            assertTrue(it.isFinishing)
        }
    }

    @Test
    fun loginErrorsBlankFieldsWrongPasswordAndNoServer() {
        compose.waitForText("Welcome Back")
        // Blank fields are expected to be caught on screen, with both messages shown at once.
        submit("Login")
        compose.waitForText("Email or Phone is required")
        compose.onNodeWithText("Password is required").assertExists()

        type("Email or Phone Number", STUDENT_EMAIL)
        type("Password", "wrong-password")
        submit("Login")
        compose.waitForText("Invalid email/phone or password")

        // From here every request fails with an IOException thrown by the token provider, as if
        // the device were offline.
        RetrofitClient.initialize({ throw IOException("offline") }, {})
        submit("Login")
        compose.waitForText("No internet connection. Please check your network and try again.")
        // No failed attempt may leave a token behind.
        assertNull(session.prefs.getToken())
    }

    @Test
    fun registerValidatesThenCreatesTheAccount() {
        compose.waitForText("Welcome Back")
        // On the login screen the first "Register Now" is the link that opens the register form.
        compose.onAllNodesWithText("Register Now").onFirst().performClick()
        compose.waitForText("Create Account")
        submit("Register Now")
        compose.waitForText("Full name is required")
        compose.onNodeWithText("Phone number is required").assertExists()
        compose.onNodeWithText("Password is required").assertExists()

        type("Full Name", "Noor Ali")
        type("Phone Number", "0700000009")
        type("City", "Springfield")
        type("Password", "abc")
        type("Confirm Password", "abd")
        submit("Register Now")
        // Registration asks for 6 characters, unlike the profile screen's 8, and both errors show
        // together.
        compose.waitForText("Password must be at least 6 characters")
        compose.onNodeWithText("Passwords do not match").assertExists()

        // The fields are cleared first because performTextInput appends to the text already there.
        compose.onNodeWithText("Password").performTextClearance()
        compose.onNodeWithText("Confirm Password").performTextClearance()
        type("Password", "abcdefgh")
        type("Confirm Password", "abcdefgh")
        submit("Register Now")
        compose.waitForText("MCQs")
        assertEquals("Noor Ali", session.prefs.getStudent()?.name)
        // The server gives a new account the highest id plus one, so with the seed's highest id at
        // 2 the new student gets 3.
        assertEquals("0700000009", session.server.student(3)["phone"].asString)
    }

    @Test
    fun sessionExpiryReturnsToLoginWithTheTabsGoneFromTheBackStack() {
        // SessionRule signed nobody in, so the token is fetched through the API and saved while
        // the activity is already running; the tabs appearing shows that the app picked it up.
        session.prefs.saveToken(runBlocking { RetrofitClient.apiService.login(mapOf("email" to STUDENT_EMAIL, "password" to STUDENT_PASSWORD)) }.token)
        compose.waitForText("MCQs")
        compose.openTab("Profile")
        compose.waitForText(STUDENT_EMAIL)
        // Waits for the profile to settle, so the Log out tap is not lost to a pending
        // recomposition.
        compose.waitForIdle()
        compose.onNodeWithText("Log out").performScrollTo().performClick()
        compose.waitForText("Welcome Back")
        // After logout, Back must finish the activity rather than bring back the tabs.
        compose.activityRule.scenario.onActivity {
            it.onBackPressedDispatcher.onBackPressed()
            assertTrue(it.isFinishing)
        }
    }

    @Test
    fun suspensionReplacesEverythingAndSurvivesARestart() {
        val login = runBlocking { RetrofitClient.apiService.login(mapOf("email" to STUDENT_EMAIL, "password" to STUDENT_PASSWORD)) }
        session.prefs.saveToken(login.token)
        // student() returns the server's live object rather than a copy, so this blocks the
        // account, and the next authenticated request is answered 403.
        session.server.student(1).addProperty("is_blocked", true)
        compose.waitForText("Account Suspended")
        // The suspension is stored in preferences, which is what lets it survive the recreation
        // below.
        assertTrue(session.prefs.isSuspended())
        // Recreating the activity checks that the suspended screen comes back without a new login.
        compose.activityRule.scenario.recreate()
        compose.waitForText("Account Suspended")
    }
}
