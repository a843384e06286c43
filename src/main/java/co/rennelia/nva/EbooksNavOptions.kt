package co.rennelia.nva

import androidx.navigation.NavOptionsBuilder

internal object EbooksNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(TabScreen.Home.route, HomePopUpToSaveState)
        // Single top means a repeat tap while on eBooks adds no duplicate entry.
        navigate.launchSingleTop = true
        navigate.restoreState = true
    }
}
