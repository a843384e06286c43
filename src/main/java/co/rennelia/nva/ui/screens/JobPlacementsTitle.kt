/*
 * Defines a screen heading lambda that draws "Job Placements" at 20 sp in extra-bold weight.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal val JobPlacementsTitle: @Composable () -> Unit = {
    Text(
        text = "Job Placements",
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 20.sp,
        fontWeight = FontWeight.ExtraBold
    )
}
