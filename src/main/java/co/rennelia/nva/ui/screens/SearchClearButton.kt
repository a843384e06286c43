/*
 * Clear button for a search field, shown only while the query is non-empty. Tapping it resets the
 * shared text to empty, which removes the button on the next composition.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SearchClearButton(
    private val searchStr: MutableState<String>
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        if (searchStr.value.length > 0) {
            IconButton(
                onClick = remember { { searchStr.value = "" } },
                content = { Icon(Icons.Filled.Clear, contentDescription = null) }
            )
        }
    }
}
