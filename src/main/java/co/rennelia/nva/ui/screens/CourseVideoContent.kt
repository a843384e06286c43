/*
 * Shows a full-size overlay that plays the given video in YoutubePlayer, with a close button on
 * top. The close button clears the shared activeVideoId to null, which is how this overlay signals
 * that the player should be dismissed.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class CourseVideoContent(
    private val videoId: String,
    private val activeVideoId: MutableState<String?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The width fills the screen and the height comes from the 16:9 ratio, so 360dp of
            // width gives about 202.5dp of height.
            YoutubePlayer(videoId, modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f))
            // It is declared after the player, so in the Box it draws above the video. The padding
            // comes before the background, so the translucent black circle sits inside the 16dp
            // inset.
            IconButton(
                onClick = { activeVideoId.value = null },
                modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)
                    .background(Color.Black.copy(0.6f), RoundedCornerShape(50))
            ) { Icon(Icons.Default.Close, null, tint = Color.White) }
        }
    }
}
