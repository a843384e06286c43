/*
 * Callback that opens the eBooks tab with EbooksNavOptions, which pops back to Home first.
 */
package co.rennelia.nva

import androidx.navigation.NavHostController

internal class HomeTabEbooksAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(TabScreen.eBooks.route, EbooksNavOptions)
    }
}
