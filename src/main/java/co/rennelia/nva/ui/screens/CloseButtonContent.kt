/*
 * Provides a white "Close" label as internal RowScope content, reachable from any file in the same
 * module.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val CloseButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("Close", color = Color.White)
}
