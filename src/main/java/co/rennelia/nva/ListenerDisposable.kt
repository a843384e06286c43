/*
 * Compose effect cleanup that unregisters a preferences change listener from PreferencesManager
 * when the effect leaves composition or restarts.
 */
package co.rennelia.nva

import android.content.SharedPreferences

import androidx.compose.runtime.DisposableEffectResult

import co.rennelia.nva.data.PreferencesManager

class ListenerDisposable(
    private val preferencesManager: PreferencesManager,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener
) : DisposableEffectResult {
    override fun dispose() {
        preferencesManager.unregisterListener(listener)
    }
}
