/*
 * Shows the save button's label in a row: a small white spinner while the shared saving flag is
 * true, otherwise the text. Reading saving.value here makes the label redraw when the flag
 * changes.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.SaveButtonContent(saving: MutableState<Boolean>) {
    if (saving.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White
        )
    } else {
        Text("Save Changes")
    }
}
