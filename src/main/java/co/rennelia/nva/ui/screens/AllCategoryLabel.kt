/*
 * Renders the "All" filter label. It is white only while neither a category nor a teacher is
 * selected, so it reads as active exactly when no filter applies.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class AllCategoryLabel(
    private val selectedCategory: MutableState<String?>,
    private val selectedTeacherId: MutableState<Int?>
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        // Both selections must be null, so picking only a teacher still dims this label.
        val color = if (selectedCategory.value == null &&
            selectedTeacherId.value == null
        ) {
            Color.White
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        }
        Text(
            text = "All",
            color = color
        )
    }
}
