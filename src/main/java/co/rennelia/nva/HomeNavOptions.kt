package co.rennelia.nva

import androidx.navigation.NavOptionsBuilder

object HomeNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Pops to Home rather than the graph start, and Home itself stays on the stack.
        navigate.popUpTo(
            TabScreen.Home.route,
            HomePopUpToSaveState
        )
        navigate.launchSingleTop = true
        navigate.restoreState = true
    }
}
