/*
 * Function object that deselects the picked image by resetting the shared URI state to null.
 */
package co.rennelia.nva.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class ClearSelectedImage(
    private val selectedImageUri: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() {
        selectedImageUri.value = null
    }
}
