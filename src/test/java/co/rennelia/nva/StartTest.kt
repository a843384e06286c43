package co.rennelia.nva

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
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

    @Test
    fun freshInstallShowsLoginAfterSplash() {
        compose.waitForText("Welcome Back")
        compose.onNodeWithText("Forgot Password?").assertExists()
    }
}
