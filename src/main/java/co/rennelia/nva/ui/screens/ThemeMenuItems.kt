package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import co.rennelia.nva.data.PreferencesManager

/** One item a theme name: choosing one stores it, shows it and closes the menu. */
internal fun ThemeMenuItems(names: List<String>, preferencesManager: PreferencesManager, setName: (String) -> Unit, setExpanded: (Boolean) -> Unit): @Composable ColumnScope.() -> Unit =
    SettingMenuItems(names, preferencesManager::setSelectedTheme, setName, setExpanded)

/** One item a name: choosing one passes it to [store], shows it and closes the menu. */
internal fun SettingMenuItems(names: List<String>, store: (String) -> Unit, setName: (String) -> Unit, setExpanded: (Boolean) -> Unit): @Composable ColumnScope.() -> Unit = {
    names.forEach { name ->
        DropdownMenuItem(text = { Text(name) }, onClick = {
            store(name)
            setName(name)
            setExpanded(false)
        })
    }
}
