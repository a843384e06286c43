/*
 * Back callback for the progress detail screen that pops the top back stack entry.
 */
package co.rennelia.nva

import androidx.navigation.NavHostController

internal class ProgressDetailBackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
