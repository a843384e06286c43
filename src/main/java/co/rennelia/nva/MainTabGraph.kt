/*
 * Adds the bottom-tab destinations and two further screens to a navigation graph builder. Each
 * route gets a freshly made content object, and that object's invoke serves as the composable
 * body. The view model, preferences, controller and session-expiry callback reach the screens only
 * through these constructors.
 */
package co.rennelia.nva

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.ui.LmsViewModel

/**
 * Registers the five tab routes and the two routes Home opens, each with its content class.
 */
internal fun MainTabGraph(
    builder: NavGraphBuilder,
    lmsViewModel: LmsViewModel,
    preferencesManager: PreferencesManager,
    navController: NavHostController,
    onSessionExpired: () -> Unit
) {
    // Only Home receives the view model. Home and Courses also get the nav controller so they can
    // open other routes.
    builder.composable(TabScreen.Home.route, content = HomeTabContent(lmsViewModel, preferencesManager, navController)::invoke)
    builder.composable(TabScreen.Courses.route, content = CoursesTabContent(preferencesManager, navController)::invoke)
    builder.composable(TabScreen.MCQs.route, content = McqTabContent(preferencesManager)::invoke)
    builder.composable(TabScreen.eBooks.route, content = EbooksTabContent(preferencesManager)::invoke)
    builder.composable(TabScreen.Profile.route, content = ProfileTabContent(preferencesManager, onSessionExpired)::invoke)
    // These two routes are plain strings, not TabScreen entries, so they have no bottom-tab item.
    // Any navigate call to them must use exactly this text.
    builder.composable("faculty_screen", content = FacultyTabContent(navController)::invoke)
    builder.composable("progress_detail", content = ProgressDetailTabContent(preferencesManager, navController)::invoke)
}
