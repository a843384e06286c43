/*
 * Icon for the layout toggle that shows the layout a tap would switch to. It shows a list icon
 * while the grid is active and a grid icon while the list is active.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class GridListToggleIcon(
    private val isGridView: MutableState<Boolean>
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        // The content description is the same in both states, and the onBackground tint matches
        // the screen's foreground color.
        Icon(
            imageVector = if (isGridView.value) Icons.Filled.List else Icons.Filled.GridView,
            contentDescription = "Toggle Layout",
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
}
