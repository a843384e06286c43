/*
 * Sets how the eBooks tab opens: it pops back to the Home route, launches single-top and restores
 * any saved state.
 */
package co.rennelia.nva

import androidx.navigation.NavOptionsBuilder

internal object EbooksNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(TabScreen.Home.route, HomePopUpToSaveState)
        options.launchSingleTop = true
        options.restoreState = true
    }
}
