/*
 * Pushes the progress detail route with no options, stacking it above the current entry.
 */
package co.rennelia.nva

import androidx.navigation.NavHostController

class NavigateToProgressDetail(private val navController: NavHostController) : () -> Unit{
    override fun invoke() {
        navController.navigate("progress_detail")
    }
}
