/*
 * Supplies a white "Apply Now" label as RowScope content, so it can fill a button's content slot.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val ApplyNowButtonContent: @Composable (RowScope.() -> Unit) = {
    Text("Apply Now", color = Color.White)
}
