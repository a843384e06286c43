/*
 * Reads a video id out of a YouTube link and plays that id's embed page in a WebView hosted inside
 * Compose.
 */
package co.rennelia.nva.ui.screens

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * find takes the first match, and the character class stops at ?, & or /, so embed/aBc?rel=0
 * yields aBc.
 */
private val videoIdPattern = Regex("""(?:[?&]v=|youtu\.be/|/embed/|/shorts/)([\w-]+)""")

/** The YouTube id in a watch?v=, youtu.be/, embed/ or shorts/ link; "" when there is none. */
internal fun extractVideoId(url: String?): String =
    url?.let { videoIdPattern.find(it)?.groupValues?.get(1) }.orEmpty()

@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun YoutubePlayer(videoId: String, modifier: Modifier) {
    // The factory runs only when the view is created and no update block is given, so a new
    // videoId does not reload the page.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = WebViewClient()
                webChromeClient = WebChromeClient()
                loadUrl("https://www.youtube.com/embed/$videoId")
            }
        },
        modifier = modifier
    )
}
