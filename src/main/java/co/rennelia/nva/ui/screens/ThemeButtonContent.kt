package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The chosen theme's name and a drop-down arrow. */
internal fun ThemeButtonContent(name: String): @Composable RowScope.() -> Unit = {
    Text(name, modifier = Modifier.weight(1f))
    Icon(Icons.Default.ArrowDropDown, contentDescription = null)
}
