/*
 * Flips the password visibility flag each time the instance is called.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Because it is a () -> Unit, an instance can serve as a click callback.
 */
class TogglePasswordVisibility(
    private val passwordVisible: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
