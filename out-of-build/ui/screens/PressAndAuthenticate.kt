/*
 * Holds the sign-in and registration form's shared state holders and, when invoked from a
 * coroutine, flashes a pressed state on the button before passing every other constructor value to
 * handleAuth. The same MutableState objects are passed along, so any writes made through them
 * reach the state the caller owns.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.PreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Briefly marks the button as pressed (visual feedback), then runs authentication. */
class PressAndAuthenticate(
    private val isPressed: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val globalError: MutableState<String?>,
    private val isLoginTab: MutableState<Boolean>,
    private val email: MutableState<String>,
    private val emailError: MutableState<String?>,
    private val password: MutableState<String>,
    private val passwordError: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val preferencesManager: PreferencesManager,
    private val onLoginSuccess: () -> Unit,
    private val name: MutableState<String>,
    private val nameError: MutableState<String?>,
    private val phone: MutableState<String>,
    private val phoneError: MutableState<String?>,
    private val confirmPassword: MutableState<String>,
    private val confirmPasswordError: MutableState<String?>,
    private val city: MutableState<String>
) {
    /**
     * The suspend operator means an instance is called like a function, so it can only be called
     * from a coroutine.
     */
    suspend operator fun invoke() {
        isPressed.value = true
        // The flag stays true for about 100 ms. If the coroutine is cancelled here, delay throws,
        // so the flag stays true and handleAuth is never reached.
        delay(100)
        isPressed.value = false
        // The arguments follow the constructor order, minus isPressed.
        handleAuth(
            scope,
            globalError,
            isLoginTab,
            email,
            emailError,
            password,
            passwordError,
            loading,
            preferencesManager,
            onLoginSuccess,
            name,
            nameError,
            phone,
            phoneError,
            confirmPassword,
            confirmPasswordError,
            city
        )
    }
}
