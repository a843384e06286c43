/*
 * Draws a short status string for list cards as small bold text with fixed padding, in a color the
 * caller chooses. It reads no shared state.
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

internal class CourseListCardStatusText(
    private val statusText: String,
    private val textColor: Color
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        // The vertical padding here is 2dp, one less than the grid-card variant. Text size, weight
        // and horizontal padding match that variant.
        Text(
            text = statusText,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = textColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
