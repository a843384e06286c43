/*
 * Supplies a reusable navigation enter transition as a function object that fades the incoming
 * destination in.
 */
package co.rennelia.nva

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

object FadeInTransition :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // The scope is not consulted, so every route fades in over the same 200 ms tween.
        return fadeIn(animationSpec = tween(200))
    }

}
