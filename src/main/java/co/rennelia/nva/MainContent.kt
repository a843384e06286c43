/*
 * Builds the root Compose UI. The theme follows a dark-mode preference, and the content is either
 * a suspension screen or a navigation graph of splash, login and main routes. The dark-mode flag
 * is copied into Compose state and refreshed by a preferences listener. The suspended flag is
 * caller-owned MutableState, so writing it elsewhere recomposes this tree.
 */
package co.rennelia.nva

import android.content.SharedPreferences
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.ui.screens.SuspendedScreen
import co.rennelia.nva.ui.theme.EduHubTheme

/**
 * Wrapper class responsible for applying the theme and managing the navigation graph.
 */
internal class MainContent(
    private val preferencesManager: PreferencesManager,
    private val isSuspendedState: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // Seeded once from the stored value; later changes arrive only through the listener below.
        val isDarkModeState = remember { mutableStateOf(preferencesManager.isDarkMode()) }
        
        val listener = remember {
            // Remembered so one listener instance survives recompositions; it ignores every key
            // except is_dark_mode and rereads the stored value.
            SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (key == "is_dark_mode") {
                    isDarkModeState.value = preferencesManager.isDarkMode()
                }
            }
        }

        // Keyed on preferencesManager, so the effect is disposed and rerun only when a different
        // manager is passed.
        DisposableEffect(preferencesManager) {
            darkModeListenerEffect(preferencesManager, listener)
        }

        EduHubTheme(darkTheme = isDarkModeState.value) {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                if (isSuspendedState.value) {
                    SuspendedScreen()
                } else {
                    // Lives only in the non-suspended branch, so if suspension turns on and back
                    // off, a new controller restarts at splash.
                    val navController = rememberNavController()
                    
                    NavHost(
                        navController = navController,
                        startDestination = "splash",
                        enterTransition = navEnterTransition(),
                        exitTransition = navExitTransition()
                    ) {
                        composable("splash", content = splashRoute(preferencesManager, navController))

                        composable("login", content = loginRoute(preferencesManager, navController))

                        composable("main") {
                            // This lambda is how the main screen sends the user back to login.
                            MainTabContainer(preferencesManager) {
                                navController.navigate("login", loginNavOptions)
                            }
                        }
                    }
                }
            }
        }
    }
}
