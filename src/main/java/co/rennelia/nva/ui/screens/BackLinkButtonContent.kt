/*
 * Defines a white "Back" label as RowScope content; being a private top-level value, it is visible
 * only within this file.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val BackLinkButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("Back", color = Color.White)
}
