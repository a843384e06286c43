/*
 * Supplies the matching exit transition as a function object, fading the outgoing destination out.
 */
package co.rennelia.nva

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

object FadeOutTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // Uses the same 200 ms as FadeInTransition so paired fades run in step.
        return fadeOut(animationSpec = tween(200))
    }
}
