/*
 * Callback that opens the MCQs tab, popping to the graph's start destination through
 * McqNavOptions.
 */
package co.rennelia.nva

import androidx.navigation.NavHostController

internal class CoursesMcqAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(TabScreen.MCQs.route, McqNavOptions(navController))
    }
}
