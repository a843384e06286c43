/*
 * Draws an expand/collapse arrow driven by a shared boolean state, packaged as an object usable
 * wherever a no-argument composable lambda is expected.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ExpandIcon(private val isExpanded: MutableState<Boolean>) : @Composable () -> Unit {
            @Composable
            override fun invoke() {
                // Reading the state here recomposes the icon on each toggle.
                Icon(
                    imageVector = if (isExpanded.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = "Expand Course Subjects"
                )
            }
        }
