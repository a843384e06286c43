/*
 * Draws a short status string as small bold text with fixed padding, in a color the caller
 * chooses. It reads no shared state.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class CourseGridCardStatusText(
    private val statusText: String,
    private val textColor: Color
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        // The vertical padding here is 3dp, while the list-card variant uses 2dp. Both use the
        // same 10sp bold size and 6dp horizontal padding, so the grid badge is slightly taller.
        Text(
            text = statusText,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
            color = textColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
