/*
 * Holds a bold "Clear Filters" label as RowScope content; no color is passed, so the text takes
 * the surrounding content color.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

private val ClearFiltersButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("Clear Filters", fontWeight = FontWeight.Bold)
}
