// The START COMMAND's host part (README): starts the stand-in server, launches MainActivity under
// Robolectric, lets the splash pass, saves a screenshot to target/start.png and prints the texts on
// screen. With -Dnva.start.signedIn=true the seed's first student is signed in first.
package co.rennelia.nva.host

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import co.rennelia.nva.MainActivity
import co.rennelia.nva.SessionRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    private val session = SessionRule(signedIn = System.getProperty("nva.start.signedIn") == "true")
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    @Test
    fun start() {
        // The splash is over once its logo has gone and another screen shows.
        compose.waitUntil(20_000) { texts().let { it.isNotEmpty() && it.none { text -> text.endsWith("Logo") } } }
        // Give the first screen's server data time to arrive.
        val end = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < end) { compose.waitForIdle(); Thread.sleep(100) }
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/start.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("NVA is showing (screenshot: ${out.absolutePath}):")
        texts().forEach { println("  $it") }
    }

    private fun texts(): List<String> = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
        generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
            .flatMap { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            }
    }
}
