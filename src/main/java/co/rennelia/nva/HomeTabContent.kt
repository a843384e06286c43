/*
 * Composable content for the Home tab that wires HomeScreen to the view model, the preferences and
 * five navigation callbacks. Each callback is a small class that holds the shared controller.
 * eBooks pops to Home as single-top with restored state, while faculty pushes a plain string
 * route.
 */
package co.rennelia.nva

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.ui.LmsViewModel
import co.rennelia.nva.ui.screens.HomeScreen

internal class HomeTabContent(
    private val lmsViewModel: LmsViewModel,
    private val preferencesManager: PreferencesManager,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        HomeScreen(
            viewModel = lmsViewModel,
            preferencesManager = preferencesManager,
            onNavigateToCourses = NavigateToCourses(navController),
            onNavigateToMcqs = NavigateToMcqs(navController),
            onNavigateToProgress = NavigateToProgressDetail(navController),
            onNavigateToEbooks = HomeTabEbooksAction(navController),
            onNavigateToFaculty = HomeTabFacultyAction(navController)
        )
    }
}
