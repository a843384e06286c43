/*
 * Draws one category chip for a lazy list: the item at the given index becomes a FilterChip with a
 * bold label, tied to the shared selectedCategory state that every chip reads and writes.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

class UnitConverterItemContent(
    private val items: List<String>,
    private val selectedCategory: MutableState<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val cat = items[index]
        FilterChip(
            selected = cat == selectedCategory.value,
            onClick = { selectedCategory.value = cat },
            label = { Text(cat, fontWeight = FontWeight.Bold) },
        )
    }
}
