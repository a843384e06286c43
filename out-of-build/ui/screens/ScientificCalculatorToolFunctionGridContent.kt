/*
 * Draws one key of the calculator's function grid as a tactile button for the index the grid
 * passes in. The shared shift flag changes only the label of the three inverse trig keys. The
 * click handler is given the raw key name together with the expression and shift state holders, so
 * the label a user sees and the key the handler gets can differ.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

internal class ScientificCalculatorToolFunctionGridContent(
    private val items: List<Any?>,
    private val shiftActive: MutableState<Boolean>,
    private val expression: MutableState<String>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // Every item must be a String, or this cast throws.
        val key = items[index] as String
        // All function keys share one fill and one shadow colour, unlike the keypad, which colours
        // by key kind.
        val btnBg = Color(0xFF334155)
        val btnShadow = Color(0xFF1E293B)
        // Inverse trig keys show their inverse notation while shift is active
        val label = if (scientificCalculatorToolShiftActive(shiftActive)) {
            when (key) {
                "asin" -> "sin⁻¹"
                "acos" -> "cos⁻¹"
                "atan" -> "tan⁻¹"
                else -> key
            }
        } else key
        // remember(key) builds the handler once per key and reuses it across recompositions. It is
        // handed the state holders themselves rather than their current values.
        Tactile3DButton(
            label = label,
            onClick = remember(key) { scientificCalculatorToolButtonClick(key, expression, shiftActive) },
            backgroundColor = btnBg,
            shadowColor = btnShadow,
            fontSize = 11,
        )
    }
}
