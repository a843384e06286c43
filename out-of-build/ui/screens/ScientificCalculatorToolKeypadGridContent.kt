/*
 * Draws one key of the calculator's main keypad and decides what a press does. Pressing "="
 * evaluates the current expression text in the chosen angle mode and writes the outcome to the
 * result state. Any other key appends its own text to the expression. The three state holders are
 * shared with the rest of the calculator, so whatever else reads them sees each press.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

internal class ScientificCalculatorToolKeypadGridContent(
    private val items: List<Any?>,
    private val expression: MutableState<String>,
    private val currentMode: MutableState<String>,
    private val result: MutableState<String>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val key = items[index] as String
        // Only the exact text "=" evaluates. Every other key, operators included, takes the append
        // path below.
        val isEquals = key == "="
        val isOperator = key in listOf("/", "*", "-", "+")
        // "=" gets the brightest colour and the four operators a middle shade. Digits and any
        // other keys get the darkest.
        val btnBg = Color(if (isEquals) 0xFF1D4ED8 else if (isOperator) 0xFF475569 else 0xFF1E293B)
        // Shadows follow the same three-way choice as the fill, each a darker shade of its
        // background.
        val btnShadow = Color(if (isEquals) 0xFF1E3A8A else if (isOperator) 0xFF334155 else 0xFF0F172A)
        // The handler is cached per key. isEquals follows from the key, so both keys of the
        // remember always change together.
        Tactile3DButton(
            label = key,
            onClick = remember(isEquals, key) {
                {
                    // The expression and angle mode are read when clicked, so the cached handler
                    // still sees the latest text and RAD/DEG choice.
                    if (isEquals) {
                        // For example, with "2+3" typed and mode "DEG", the evaluator gets "2+3"
                        // and isRad false. Any mode text other than exactly "RAD" counts as
                        // degrees.
                        val finalExpr = scientificCalculatorToolExpression(expression)
                        val resultValue = evaluateMathExpression(
                            expression = finalExpr,
                            isRad = scientificCalculatorToolCurrentMode(currentMode) == "RAD"
                        )
                        // Only the result is set; the expression text stays as typed.
                        setScientificCalculatorToolResult(result, resultValue)
                    } else {
                        // Any key but "=" is appended as raw text with no check, so "+" then "*"
                        // gives "+*".
                        setScientificCalculatorToolExpression(expression, scientificCalculatorToolExpression(expression) + key)
                    }
                }
            },
            backgroundColor = btnBg,
            shadowColor = btnShadow,
            fontSize = 18,
        )
    }
}
