/*
 * Callback that pushes the faculty screen by its literal route string, with no options.
 */
package co.rennelia.nva

import androidx.navigation.NavHostController

internal class HomeTabFacultyAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("faculty_screen")
    }
}
