/*
 * Defines the bottom tabs as a closed set of singletons. Each carries the route string the
 * navigation graph registers, the label shown under it and its icon.
 */
package co.rennelia.nva

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The five bottom tabs: each one's route, label and icon.
 */
sealed class TabScreen(val route: String, val title: String, val icon: ImageVector) {
    /**
     * Routes are lowercase keys used only for navigation. Titles are the visible labels and may
     * differ in case.
     */
    object Home : TabScreen("home", "Home", Icons.Filled.Home)
    object Courses : TabScreen("courses", "Courses", Icons.Filled.PlayCircle)
    object MCQs : TabScreen("mcqs", "MCQs", Icons.Filled.Quiz)
    object eBooks : TabScreen("ebooks", "eBooks", Icons.Filled.Book)
    object Profile : TabScreen("profile", "Profile", Icons.Filled.Person)
}
