/*
 * Composable content for the eBooks tab route. It renders EbooksScreen with the shared preferences
 * manager and takes no navigation controller, so it starts no navigation itself.
 */
package co.rennelia.nva

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.ui.screens.EbooksScreen

internal class EbooksTabContent(
    private val preferencesManager: PreferencesManager
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        EbooksScreen(preferencesManager = preferencesManager)
    }
}
