/*
 * Draws two tabs bound to one shared index state. Tapping a tab writes its index (0 or 1), and a
 * tab shows as selected while the index matches it; the caller places them inside a tab row.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun ProgressDetailTabs(activeTab: MutableState<Int>) {
    Tab(
        selected = activeTab.value == 0,
        onClick = { activeTab.value = 0 },
        text = { Text("Đã học", fontWeight = FontWeight.Bold) },
    )
    Tab(
        selected = activeTab.value == 1,
        onClick = { activeTab.value = 1 },
        text = { Text("Yêu thích", fontWeight = FontWeight.Bold) },
    )
}
