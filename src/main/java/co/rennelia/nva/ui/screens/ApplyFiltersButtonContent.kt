/*
 * Holds a bold white "Apply Filters" label as a composable lambda with a RowScope receiver, the
 * shape Material3 buttons take for their content.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

private val ApplyFiltersButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("Apply Filters", color = Color.White, fontWeight = FontWeight.Bold)
}
