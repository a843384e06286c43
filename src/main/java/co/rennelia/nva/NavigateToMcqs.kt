/*
 * Click handler that opens the MCQs tab with MCQsNavOptions, popping back to Home first.
 */
package co.rennelia.nva

import androidx.navigation.NavHostController

class NavigateToMcqs(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(TabScreen.MCQs.route, MCQsNavOptions)
    }
}
