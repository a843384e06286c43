/*
 * Renders one bottom navigation bar item per tab, highlighting the tab whose route equals the
 * current route, and switches tabs on tap. The class is a composable function object invoked with
 * the bar's RowScope. Its constructor values are fixed, so selection only changes when a new
 * instance with a different currentRoute is built. Colors are applied twice: explicitly on the
 * icon and label, and through the item color defaults.
 */
package co.rennelia.nva

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

class MainTabItems(
    private val currentRoute: String?,
    private val items: List<TabScreen>,
    private val navActiveColor: Color,
    private val navInactiveColor: Color,
    private val navController: NavHostController
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        items.forEach { screen ->
            val selected = currentRoute == screen.route
            rowScope.NavigationBarItem(
                selected = selected,
                onClick = {
                    // Switch tabs while keeping each tab's back stack state
                    navController.navigate(screen.route) {
                        // Pops to the graph's start destination rather than a fixed route, saving
                        // the removed entries so each tab keeps its stack.
                        popUpTo(navController.graph.findStartDestination().id) {
                            saveState = true
                        }
                        // Tapping the tab that is already on top does not push a second copy.
                        launchSingleTop = true
                        // Brings back the target tab's saved stack when it is revisited.
                        restoreState = true
                    }
                },
                icon = {
                    Icon(
                        imageVector = screen.icon,
                        contentDescription = screen.title,
                        modifier = Modifier.size(24.dp),
                        tint = if (selected) navActiveColor else navInactiveColor
                    )
                },
                label = {
                    Text(
                        screen.title,
                        color = if (selected) navActiveColor else navInactiveColor,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        fontSize = 11.sp
                    )
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = navActiveColor,
                    selectedTextColor = navActiveColor,
                    indicatorColor = navActiveColor.copy(alpha = 0.1f),
                    unselectedIconColor = navInactiveColor,
                    unselectedTextColor = navInactiveColor
                )
            )
        }
    }
}
