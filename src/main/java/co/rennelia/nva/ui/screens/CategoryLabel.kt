/*
 * Renders one category's name as a filter label, white when the shared selection holds this exact
 * string and the theme's muted surface color otherwise.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class CategoryLabel(
    private val cat: String,
    private val selectedCategory: MutableState<String?>
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        // This is string equality, so a null selection or any other category gives the muted
        // color.
        val color = if (selectedCategory.value == cat) {
            Color.White
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        }
        Text(
            text = cat,
            color = color
        )
    }
}
