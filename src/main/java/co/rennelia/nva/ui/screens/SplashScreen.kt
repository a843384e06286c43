/*
 * Shows a splash screen that fades in the logo above a loader, then picks the next screen once a
 * fixed wait is over. Two separate effects start on first composition. One waits 2500 ms and then
 * calls one of the two navigation callbacks. The other raises the logo's alpha from 0 to 1 over
 * 1500 ms, so the fade ends about a second before navigation.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.rennelia.nva.R
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.ui.components.FlippingBookLoader
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    preferencesManager: PreferencesManager,
    onNavigateToLogin: () -> Unit,
    onNavigateToHome: () -> Unit
) {
    // Keyed on the constant true, so it starts once when the screen enters composition. If the
    // screen leaves composition before the delay ends, the effect is cancelled and neither
    // callback runs.
    LaunchedEffect(true) {
        delay(2500)
        // Only whether getToken returns a non-null value is checked here, not what the token
        // holds.
        if (preferencesManager.getToken() != null) {
            onNavigateToHome()
        } else {
            onNavigateToLogin()
        }
    }

    // remember keeps one Animatable across recompositions, so the fade is not restarted from 0 on
    // each frame.
    val alphaAnim = remember { Animatable(0f) }

    LaunchedEffect(true) {
        // animateTo suspends until the target is reached.
        alphaAnim.animateTo(
            targetValue = 1f,
            animationSpec = tween(1500)
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.app_logo),
                contentDescription = "Brightfield Learning Center Logo",
                modifier = Modifier
                    .width(300.dp)
                    .height(140.dp)
                    .alpha(alphaAnim.value),
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Flipping Book Loader on a circular background
            Box(
                modifier = Modifier
                    .size(70.dp)
                    .background(Color(0xFF12546D), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                FlippingBookLoader()
            }
        }
    }
}
