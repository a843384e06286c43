/*
 * Same settings as HomeNavOptions: pop to Home saving state, avoid duplicate top entries, restore
 * saved state.
 */
package co.rennelia.nva

import androidx.navigation.NavOptionsBuilder

object MCQsNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(
            TabScreen.Home.route,
            MCQsPopUpToSaveState
        )
        options.launchSingleTop = true
        options.restoreState = true
    }
}
