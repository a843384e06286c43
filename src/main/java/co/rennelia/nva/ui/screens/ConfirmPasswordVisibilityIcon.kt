/*
 * Draws a fixed confirm-password visibility icon when the instance is called from composable code.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class ConfirmPasswordVisibilityIcon(
    private val image: ImageVector,
    private val description: String
) {
    @Composable
    operator fun invoke() {
        // contentDescription is the text that accessibility services read for the icon.
        Icon(
            imageVector = image,
            contentDescription = description
        )
    }
}
