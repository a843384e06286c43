package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** The chosen pattern's name and a drop-down arrow, as the theme button shows its own. */
internal fun PatternButtonContent(name: String): @Composable RowScope.() -> Unit = ThemeButtonContent(name)
