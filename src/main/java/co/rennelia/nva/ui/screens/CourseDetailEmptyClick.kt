/*
 * Singleton click handler for controls that need one but should do nothing.
 */
package co.rennelia.nva.ui.screens

// No-op callback
internal object CourseDetailEmptyClick : () -> Unit {
    override fun invoke() {}
}
