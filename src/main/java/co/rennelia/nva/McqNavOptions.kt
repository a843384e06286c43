package co.rennelia.nva

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class McqNavOptions(
    private val navController: NavHostController
) : (NavOptionsBuilder) -> Unit {
    // Pops back to the graph's start destination, keeping the popped screens' state.
    override fun invoke(options: NavOptionsBuilder) {
        // findStartDestination descends into nested graphs, so the id belongs to a real
        // destination, not a graph.
        options.popUpTo(navController.graph.findStartDestination().id, McqPopUpToOptions)
        options.launchSingleTop = true
        // Brings back MCQs state saved by an earlier saveState pop.
        options.restoreState = true
    }
}
