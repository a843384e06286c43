/*
 * Shared callback that does nothing, for slots that need a click handler but should have no
 * effect.
 */
package co.rennelia.nva.ui.screens

internal object CoursesScreenEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
