package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import co.rennelia.nva.data.PreferencesManager

/** One item a pattern name: choosing one stores it, shows it and closes the menu. */
internal fun PatternMenuItems(names: List<String>, preferencesManager: PreferencesManager, setName: (String) -> Unit, setExpanded: (Boolean) -> Unit): @Composable ColumnScope.() -> Unit =
    SettingMenuItems(names, preferencesManager::setSelectedPattern, setName, setExpanded)
