/*
 * Renders a settings panel with two dropdowns and a slider that show and change appearance
 * preferences held by a PreferencesManager. Each control seeds its remembered state from the
 * manager on first composition, then changes that state on user input. The dropdowns pass their
 * preset list, the manager and setters for the selected name and the menu's open flag to helper
 * functions that build the button label and menu entries. The slider writes every new value
 * straight back to the manager.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.PreferencesManager

/**
 * Holds the one manager that all three controls read from; drawing the panel needs an instance and
 * a ColumnScope in scope, since invoke is a member extension.
 */
internal class ThemeAndPatternSettings(private val preferencesManager: PreferencesManager) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(modifier = Modifier
            .padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Theme & Background Customizer", modifier = Modifier.padding(bottom = 12.dp), color = MaterialTheme.colorScheme.primary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            
            // Theme Dropdown 
            Text("Color Theme Preset", color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            var themeMenuExpanded by remember { mutableStateOf(false) }
            // remember reads the saved theme only once, so later changes to that preference made
            // elsewhere are not shown while this panel stays composed.
            var selectedThemeName by remember { mutableStateOf(preferencesManager.getSelectedTheme()) }
            // The list is rebuilt on each recomposition and fixes the order in which presets
            // appear.
            val themes = listOf("Default", "Sky Blue", "Pastel Pink", "Forest Green", "Sunset Orange", "Dark Space", "Lilac Purple", "Teal Breeze", "Soft Grey", "Royal Gold")
            // Putting the button and its menu in one Box lets the menu position itself against the
            // button.
            Box(modifier = Modifier
                .fillMaxWidth().padding(vertical = 4.dp), contentAlignment = Alignment.TopStart) {
                OutlinedButton(onClick = { themeMenuExpanded = true }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), content = ThemeButtonContent(selectedThemeName))
                // The two lambdas let ThemeMenuItems change the shown name and the open flag;
                // onDismissRequest closes the menu when it is dismissed without a choice.
                DropdownMenu(expanded = themeMenuExpanded, onDismissRequest = { themeMenuExpanded = false }, modifier = Modifier.fillMaxWidth(0.8f), content = ThemeMenuItems(themes, preferencesManager, { selectedThemeName = it }, { themeMenuExpanded = it }))
            }

            Spacer(Modifier.height(10.dp))

            // Pattern Style Dropdown 
            Text("Seamless Pattern Style", color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            var patternMenuExpanded by remember { mutableStateOf(false) }
            // As with the theme, the saved pattern is read once and then kept in local state.
            var selectedPatternName by remember { mutableStateOf(preferencesManager.getSelectedPattern()) }
            val patterns = listOf("None", "Education", "Math", "Stars", "Dots", "Grid", "Music", "Hearts", "Leaves", "Bubbles", "Waves")
            Box(modifier = Modifier
                .fillMaxWidth().padding(vertical = 4.dp), contentAlignment = Alignment.TopStart) {
                OutlinedButton(onClick = { patternMenuExpanded = true }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), content = PatternButtonContent(selectedPatternName))
                // Same wiring as the theme menu, with its own open flag, so each menu opens and
                // closes on its own.
                DropdownMenu(expanded = patternMenuExpanded, onDismissRequest = { patternMenuExpanded = false }, modifier = Modifier.fillMaxWidth(0.8f), content = PatternMenuItems(patterns, preferencesManager, { selectedPatternName = it }, { patternMenuExpanded = it }))
            }

            Spacer(Modifier.height(10.dp))

            // Opacity Slider 
            var opacityValue by remember { mutableStateOf(preferencesManager.getPatternOpacity()) }
            Row(modifier = Modifier
                .fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("Pattern Opacity / Density", color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                // toInt truncates rather than rounds: a value of 0.357 shows as 35%, and the
                // slider's ends show as 5% and 80%.
                Text("${(opacityValue * 100).toInt()}%", color = MaterialTheme.colorScheme.primary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
            // The range keeps the opacity between 0.05 and 0.8, and onValueChange fires on every
            // drag step.
            Slider(value = opacityValue, onValueChange = PatternOpacityChange(preferencesManager, { opacityValue = it }), valueRange = 0.05f..0.8f, modifier = Modifier
                .fillMaxWidth())
        }
    }
}

/**
 * Builds the slider callback, which sets the on-screen value first and then persists it, so the
 * percentage label and the stored opacity match after each step.
 */
@Composable 
private fun PatternOpacityChange(preferencesManager: PreferencesManager, setOpacity: (Float) -> Unit): (Float) -> Unit {
    return { value ->
        setOpacity(value)
        preferencesManager.setPatternOpacity(value)
    }
}
