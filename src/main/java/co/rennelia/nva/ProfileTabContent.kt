/*
 * Composable content for the profile tab. It renders ProfileScreen and passes the session-expiry
 * callback through unchanged.
 */
package co.rennelia.nva

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.ui.screens.ProfileScreen

internal class ProfileTabContent(
    private val preferencesManager: PreferencesManager,
    private val onSessionExpired: () -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ProfileScreen(
            preferencesManager = preferencesManager,
            onSessionExpired = onSessionExpired
        )
    }
}
