/*
 * Holds two shared accent colours for the faculty screens as top-level constants.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.ui.graphics.Color

/** Accent colours of the faculty cards and detail: specializations, buttons and initials circles. */
internal val academyBlue = Color(0xFF1E4FA3)
internal val academyPurpleLighter = Color(0xFF9C88D8)
