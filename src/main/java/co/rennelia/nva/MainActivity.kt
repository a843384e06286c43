/*
 * Sets up the app's entry activity and its tabbed main screen. The activity builds a
 * PreferencesManager and gives RetrofitClient a token supplier and a suspension callback. The
 * callback writes the flag to preferences and also to a Compose state, and both are passed to
 * MainContent. MainTabContainer fetches server settings once and mirrors three preference keys
 * into state through a SharedPreferences listener. From these it derives the background brush, the
 * pattern overlay and the navigation bar colors. One NavController is shared by the bottom bar and
 * the NavHost, so the highlighted tab follows the current back-stack route.
 */
package co.rennelia.nva

import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import android.graphics.Color as AndroidColor
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient
import co.rennelia.nva.ui.LmsViewModel
import co.rennelia.nva.ui.components.BackgroundPatternHelper

/**
 * The app's start: builds the preferences, points the API client at the stored token and the
 * suspension callback, and shows MainContent.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferencesManager = PreferencesManager(applicationContext)
        // Seeding from the stored flag makes a suspension saved in an earlier run visible at once.
        // The callback below updates both the preference and this state, so the flag persists and
        // the UI recomposes.
        val isSuspendedState = mutableStateOf(preferencesManager.isSuspended())
        // The token is passed as a lambda, so each call reads whatever getToken returns at that
        // moment rather than a value captured at startup.
        RetrofitClient.initialize({ preferencesManager.getToken() }) {
            preferencesManager.setSuspended(true)
            isSuspendedState.value = true
        }
        setContent { MainContent(preferencesManager, isSuspendedState).Content() }
    }
}

@Composable
fun MainTabContainer(
    preferencesManager: PreferencesManager,
    onSessionExpired: () -> Unit
) {
    val navController = rememberNavController()
    val lmsViewModel: LmsViewModel = viewModel()
    val items = listOf(
        TabScreen.Home,
        TabScreen.Courses,
        TabScreen.MCQs,
        TabScreen.eBooks,
        TabScreen.Profile
    )

    // Settings start empty, so every lookup below uses its default until getSettings returns.
    // LaunchedEffect(Unit) runs the fetch once for this composition. A failed fetch is only
    // logged, and the defaults stay in place.
    val appSettings = remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    LaunchedEffect(Unit) {
        try {
            appSettings.value = RetrofitClient.apiService.getSettings()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ── Background Pattern & Opacity ──────────────────────────────────────
    val selectedPattern = remember { mutableStateOf(preferencesManager.getSelectedPattern()) }
    val patternOpacity = remember { mutableStateOf(preferencesManager.getPatternOpacity()) }
    val themeState = remember { mutableStateOf(preferencesManager.getSelectedTheme()) }

    // Only the three listed keys update state, and any other key is ignored. Unregistering in
    // onDispose keeps the preferences from holding a listener after this composable leaves. Keying
    // the effect on preferencesManager re-registers if a different instance is passed.
    DisposableEffect(preferencesManager) {
        val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "bg_pattern_opacity" -> patternOpacity.value = preferencesManager.getPatternOpacity()
                "bg_pattern_style"   -> selectedPattern.value = preferencesManager.getSelectedPattern()
                "bg_color_theme"     -> themeState.value = preferencesManager.getSelectedTheme()
            }
        }
        preferencesManager.registerListener(prefListener)
        onDispose {
            preferencesManager.unregisterListener(prefListener)
        }
    }

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route

    // The gradient is used only when the value is exactly "1". A missing key, "0" or "true" all
    // leave it off.
    val enabledStr = appSettings.value["gradient_enabled"] ?: "0"
    val startColorStr = appSettings.value["gradient_color_start"] ?: "#FFFFFF"
    val endColorStr = appSettings.value["gradient_color_end"] ?: "#FFFFFF"
    val directionStr = appSettings.value["gradient_direction"] ?: "vertical"
    val isGradientEnabled = enabledStr == "1"

    // Keying remember on the string means parsing reruns only when the setting changes. An
    // unparsable value such as "#12" throws, and the catch falls back to white.
    val startColor = remember(startColorStr) {
        try { Color(AndroidColor.parseColor(startColorStr)) } catch (e: Exception) { Color.White }
    }
    val endColor = remember(endColorStr) {
        try { Color(AndroidColor.parseColor(endColorStr)) } catch (e: Exception) { Color.White }
    }

    val colorList = listOf(startColor, endColor)
    // Any direction not matched here, including the default "vertical", gives a vertical gradient.
    val settingsBgBrush = when (directionStr) {
        "horizontal" -> Brush.horizontalGradient(colors = colorList)
        "diagonal" -> Brush.linearGradient(colors = colorList)
        "radial" -> Brush.radialGradient(colors = colorList)
        else -> Brush.verticalGradient(colors = colorList)
    }

    // ── Priority: theme gradient > settings gradient > plain background ──
    val activeTheme = themeState.value
    // Any theme other than "Default" wins even when the settings gradient is disabled. The theme
    // brush still receives the settings colors and direction.
    val backgroundBrush = when {
        activeTheme != "Default" -> {
            BackgroundPatternHelper.getThemeBrush(activeTheme, startColor, endColor, directionStr)
        }
        isGradientEnabled -> settingsBgBrush
        else -> {
            // Two identical stops make the gradient a solid fill of the Material background color.
            val fallbackColor = MaterialTheme.colorScheme.background
            Brush.verticalGradient(colors = listOf(fallbackColor, fallbackColor))
        }
    }

    val strokeColor = BackgroundPatternHelper.getStrokeColor(activeTheme)
    // The with block brings the patternBackground extension into scope. The modifier order draws
    // the brush first and the pattern on top of it.
    val patternBg = with(BackgroundPatternHelper) {
        Modifier
            .fillMaxSize()
            .background(backgroundBrush)
            .patternBackground(
                patternStyle = selectedPattern.value,
                opacity      = patternOpacity.value,
                strokeColor  = strokeColor
            )
    }

    // ── Navigation bar colors ─────────────────────────────────────────────
    val navColorStr   = appSettings.value["navigation_active_color"]   ?: "#2196F3"
    val inactiveStr   = appSettings.value["navigation_inactive_color"] ?: "#888888"
    // The default "#00000000" has zero alpha, so the bar stays transparent over the pattern unless
    // the setting supplies a color.
    val navBgColorStr = appSettings.value["navigation_bg_color"]      ?: "#00000000"

    val activeIconColor = remember(navColorStr) {
        try { Color(AndroidColor.parseColor(navColorStr)) } catch (e: Exception) { Color(0xFF2196F3) }
    }
    val inactiveIconColor = remember(inactiveStr) {
        try { Color(AndroidColor.parseColor(inactiveStr)) } catch (e: Exception) { Color.Gray }
    }
    val finalBgColor = remember(navBgColorStr) {
        try { Color(AndroidColor.parseColor(navBgColorStr)) } catch (e: Exception) { Color.Transparent }
    }

    Box(modifier = patternBg) {
        // With a transparent container color, the Box's brush and pattern show through the
        // Scaffold.
        Scaffold(
            bottomBar = {
                // ── Navigation bar background comes from settings ──
                NavigationBar(
                    containerColor = finalBgColor,
                    tonalElevation = 0.dp
                ) {
                    // MainTabItems returns a function that is applied to the NavigationBar's row
                    // scope, so the tab items are laid out inside the bar.
                    MainTabItems(
                        currentRoute = currentRoute,
                        items        = items,
                        navActiveColor  = activeIconColor,
                        navInactiveColor = inactiveIconColor,
                        navController = navController
                    )(this)
                }
            },
            containerColor = Color.Transparent
        ) { innerPadding ->
            NavHost(
                navController = navController,
                startDestination = TabScreen.Home.route,
                modifier = Modifier.padding(innerPadding),
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }
            ) {
                // MainTabGraph fills the NavGraphBuilder, and the Home route used as the start
                // destination must be among the routes it adds. Because the enter and exit
                // transitions are None, tabs switch without animation.
                MainTabGraph(
                    this,
                    lmsViewModel,
                    preferencesManager,
                    navController,
                    onSessionExpired
                )
            }
        }
    }
}
