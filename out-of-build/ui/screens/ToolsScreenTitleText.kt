/*
 * Shows the bold tools-screen title from activeTool: a fixed heading while on "Dashboard",
 * otherwise the active tool's own name.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

internal class ToolsScreenTitleText(
    private val activeTool: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // For example, "Periodic Table" is shown as is, since only "Dashboard" maps to a different
        // heading.
        Text(
            text = if (toolsScreenActiveTool(activeTool) == "Dashboard") {
                "Student Science Tools"
            } else {
                toolsScreenActiveTool(activeTool)
            },
            fontWeight = FontWeight.Bold,
        )
    }
}
