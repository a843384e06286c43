/*
 * Click handler that opens the Courses tab with HomeNavOptions, popping to Home and saving state.
 */
package co.rennelia.nva

import androidx.navigation.NavHostController

class NavigateToCourses(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(
            TabScreen.Courses.route,
            HomeNavOptions
        )
    }
}
