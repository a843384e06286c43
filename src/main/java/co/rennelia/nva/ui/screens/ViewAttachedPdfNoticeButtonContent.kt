/*
 * Lays out a book icon, an 8 dp gap and a white "View Attached PDF Notice" label as RowScope
 * content for a button.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val ViewAttachedPdfNoticeButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.Default.MenuBook,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(8.dp))
    Text("View Attached PDF Notice", color = Color.White)
}
