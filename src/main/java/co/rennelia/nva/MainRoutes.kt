/*
 * Supplies the shared pieces of the app's navigation graph. These are a preference-listener
 * effect, fade transitions, navigation options, and the composable bodies of the splash and login
 * routes. The splash route goes to "login" or "main" and drops itself from the back stack. The
 * login route goes to "main" with every earlier entry removed, so the signed-in tabs start from an
 * empty history.
 */
package co.rennelia.nva

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.ui.screens.LoginSignupScreen
import co.rennelia.nva.ui.screens.SplashScreen

// The pieces MainContent's navigation graph is built from.

internal fun darkModeListenerEffect(
    preferencesManager: PreferencesManager,
    listener: SharedPreferences.OnSharedPreferenceChangeListener
): DisposableEffectResult {
    // Registration happens here, once each time the effect starts. The returned ListenerDisposable
    // gets the same manager and listener for when the effect is disposed.
    preferencesManager.registerListener(listener)
    return ListenerDisposable(preferencesManager, listener)
}

/**
 * Routes share these so every screen change fades the same way in both directions.
 */
internal fun navEnterTransition() = FadeInTransition

internal fun navExitTransition() = FadeOutTransition

// Leaving for "login" clears the whole back stack, so Back cannot return to the tabs.
internal val loginNavOptions = navOptions {
    popUpTo(0) { inclusive = true }
    // launchSingleTop stops a second copy of the target from stacking when it is already on top.
    launchSingleTop = true
}

// The splash leaves the back stack once it has chosen where to go.
private val splashNavOptions = navOptions {
    // Inclusive removes "splash" itself, so Back from the next screen does not return to it.
    popUpTo("splash") { inclusive = true }
}

internal fun splashRoute(
    preferencesManager: PreferencesManager,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SplashScreen(
        preferencesManager = preferencesManager,
        onNavigateToLogin = { navController.navigate("login", splashNavOptions) },
        onNavigateToHome = { navController.navigate("main", splashNavOptions) }
    )
}

/**
 * Despite its name, loginNavOptions is used here for the jump to "main". This leaves "main" as the
 * only entry after sign-in.
 */
internal fun loginRoute(
    preferencesManager: PreferencesManager,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LoginSignupScreen(
        preferencesManager = preferencesManager,
        onLoginSuccess = { navController.navigate("main", loginNavOptions) }
    )
}
