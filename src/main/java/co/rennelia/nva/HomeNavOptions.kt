/*
 * Navigation options that pop back to the Home route, saving popped state, reuse a top entry, and
 * restore saved state.
 */
package co.rennelia.nva

import androidx.navigation.NavOptionsBuilder

object HomeNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(
            TabScreen.Home.route,
            HomePopUpToSaveState
        )
        options.launchSingleTop = true
        options.restoreState = true
    }
}
