/*
 * Composable content for the faculty destination. It renders FacultyScreen, whose back action pops
 * the current entry off the shared controller's back stack.
 */
package co.rennelia.nva

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import co.rennelia.nva.ui.screens.FacultyScreen

internal class FacultyTabContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        FacultyScreen(
            onBack = FacultyBackAction(navController)
        )
    }
}
