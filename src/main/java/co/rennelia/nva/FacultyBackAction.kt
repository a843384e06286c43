/*
 * Back callback for the faculty screen that pops the top back stack entry.
 */
package co.rennelia.nva

import androidx.navigation.NavHostController

internal class FacultyBackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
