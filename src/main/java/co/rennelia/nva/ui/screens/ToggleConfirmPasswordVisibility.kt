/*
 * Flips the confirm-password visibility flag each time the instance is called.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Implementing () -> Unit lets an instance be passed as a click callback.
 */
class ToggleConfirmPasswordVisibility(
    private val confirmPasswordVisible: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        confirmPasswordVisible.value = !confirmPasswordVisible.value
    }
}
