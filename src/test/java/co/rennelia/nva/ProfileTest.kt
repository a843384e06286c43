/*
 * Drives the signed-in student's profile screen end to end against the stub server: opening the
 * Profile tab, refusing a too-short password, saving a new name and phone, switching dark mode and
 * the colour theme, and logging out. The rule chain runs SessionRule before the activity launches,
 * so the server is back at its seed and the seed's first student (id 1) is signed in when the
 * screen first loads. Each step is checked twice: on screen, and in the server's record or the
 * stored preferences.
 */
package co.rennelia.nva

import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest {
    private val session = SessionRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    /**
     * Finds an editable field by its label; requiring the set-text action skips plain texts with
     * the same words, and onNode fails if more than one field matches.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /**
     * Reads the colour the text was laid out with, and counts luminance above 0.5 as light, so
     * white (1.0) is light and black (0.0) is not; first() throws if the layout action added no
     * result.
     */
    private fun nameIsLight(name: String): Boolean {
        val layout = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(name).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layout) }
        return layout.first().layoutInput.style.color.luminance() > 0.5f
    }

    @Test
    fun showsEditsAndSetsTheStudentsProfile() {
        compose.waitForText("Home")
        compose.openTab("Profile")
        compose.waitForText("aisha@student.example")
        compose.onNodeWithText("Aisha Rahman").assertExists()

        compose.onNodeWithText("Edit Profile").performClick()
        field("Full Name").performTextReplacement("Aisha Khan")
        field("Phone").performTextReplacement("0711111111")
        field("New Password (optional)").performTextInput("abc")
        compose.onNodeWithText("Save Changes").performClick()
        compose.waitForText("Password must be at least 8 characters")
        // The stub server stores a new name before it checks the password, so had this save
        // reached it the name would already have changed; the unchanged record shows the short
        // password was stopped in the app.
        assertEquals("Aisha Rahman", session.server.student(1)["name"].asString)
        assertEquals("secret123", session.server.student(1)["password"].asString)

        field("New Password (optional)").performTextClearance()
        compose.onNodeWithText("Save Changes").performClick()
        // Saving goes over the network, so this waits on the server's record rather than on the
        // screen.
        compose.waitUntil(15_000) { session.server.student(1)["name"].asString == "Aisha Khan" }
        assertEquals("0711111111", session.server.student(1)["phone"].asString)
        // The Save Changes button going away marks the return from the edit form to the read-only
        // profile.
        compose.waitUntil(5_000) { !compose.hasText("Save Changes") }
        compose.waitForText("Aisha Khan")
        compose.onNodeWithText("0711111111").assertExists()

        assertFalse(nameIsLight("Aisha Khan"))
        // Assumes the dark-mode switch is the only toggleable node on the screen; onNode fails if
        // there are several.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        assertTrue(session.prefs.isDarkMode())
        // The preference changes at once, but the recoloured name only shows after recomposition,
        // hence the wait.
        compose.waitUntil(5_000) { nameIsLight("Aisha Khan") }

        // The theme picker shows the current theme's name; tapping it offers the other choices.
        compose.onNodeWithText("Default").performScrollTo().performClick()
        compose.onNodeWithText("Sky Blue").performClick()
        assertEquals("Sky Blue", session.prefs.getSelectedTheme())
        compose.onNodeWithText("Sky Blue").assertExists()

        compose.onNodeWithText("Log out").performScrollTo().performClick()
        compose.waitForText("Welcome Back")
        // Logging out must drop the stored token as well as return to the login screen.
        assertNull(session.prefs.getToken())
    }
}
