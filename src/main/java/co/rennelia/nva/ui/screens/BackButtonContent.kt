/*
 * Provides a white "Back" label typed as RowScope content, for use inside a button's row layout.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val BackButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("Back", color = Color.White)
}
