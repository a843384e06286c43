/*
 * Draws the tools-screen back arrow: while a tool other than "Dashboard" is open, a press returns
 * to "Dashboard", and only a press on the dashboard itself calls onBack to leave the screen.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ToolsScreenBackButton(
    private val onBack: () -> Unit,
    private val activeTool: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // The click lambda is keyed on onBack alone, and the active tool is read at click time, so
        // each press checks the current value.
        IconButton(onClick = remember(onBack) {
            {
                if (toolsScreenActiveTool(activeTool) == "Dashboard") {
                    onBack()
                } else {
                    setToolsScreenActiveTool(activeTool, "Dashboard")
                }
            }
        }) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "Back"
            )
        }
    }
}
