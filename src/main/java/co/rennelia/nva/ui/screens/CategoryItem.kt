/*
 * Describes one category tile; its name selects the branch in CategoryClickAction.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class CategoryItem(val name: String, val icon: ImageVector, val bgColor: Color)
