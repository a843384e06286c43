/*
 * Supplies a white "Close" label as RowScope content, drawn the same way as CloseButtonContent.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val CloseDialogButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("Close", color = Color.White)
}
