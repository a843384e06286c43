/*
 * Draws the arrow for a quiz card's expanded flag, reading the flag without changing it.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun QuizExpandIcon(expanded: MutableState<Boolean>) {
    // Reading expanded.value here makes the icon recompose whenever the flag changes.
    Icon(imageVector = if (expanded.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore, contentDescription = "Expand details")
}
