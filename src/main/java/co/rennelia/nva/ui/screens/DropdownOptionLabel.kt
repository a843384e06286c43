/*
 * Renders one dropdown option string as a Compose Text in medium font weight, so it can be passed
 * as a content lambda.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

private class DropdownOptionLabel(
    private val opt: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = opt, fontWeight = FontWeight.Medium)
    }
}
