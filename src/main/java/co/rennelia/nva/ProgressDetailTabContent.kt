/*
 * Composable content for the progress detail destination. It renders ProgressDetailScreen with the
 * shared preferences manager and a back callback.
 */
package co.rennelia.nva

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.ui.screens.ProgressDetailScreen

internal class ProgressDetailTabContent(
    private val preferencesManager: PreferencesManager,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ProgressDetailScreen(
            preferencesManager = preferencesManager,
            onBack = ProgressDetailBackAction(navController)
        )
    }
}
