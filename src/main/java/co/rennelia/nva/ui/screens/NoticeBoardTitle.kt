/*
 * Provides a heading lambda that renders "Notice Board" at 20 sp in extra-bold weight.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal val NoticeBoardTitle: @Composable () -> Unit = {
    Text(
        text = "Notice Board",
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 20.sp,
        fontWeight = FontWeight.ExtraBold
    )
}
