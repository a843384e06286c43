/*
 * Composable content for the courses tab. It renders CoursesScreen with the shared preferences
 * manager and a callback that moves to the MCQs tab.
 */
package co.rennelia.nva

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.ui.screens.CoursesScreen

internal class CoursesTabContent(
    private val preferencesManager: PreferencesManager,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        CoursesScreen(
            preferencesManager = preferencesManager,
            onNavigateToMcq = CoursesMcqAction(navController)
        )
    }
}
