package co.rennelia.nva

import androidx.navigation.NavOptionsBuilder

object MCQsNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Pops to Home as well, not to an MCQs route, so MCQs sits directly above Home.
        navigate.popUpTo(
            TabScreen.Home.route,
            MCQsPopUpToSaveState
        )
        navigate.launchSingleTop = true
        navigate.restoreState = true
    }
}
