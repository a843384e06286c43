/*
 * Draws a back-arrow icon button that calls the supplied onBack lambda when tapped.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun FacultyBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        // The icon has no content description and a fixed black tint.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = Color.Black)
    }
}
