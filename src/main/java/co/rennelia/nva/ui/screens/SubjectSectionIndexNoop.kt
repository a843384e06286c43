/*
 * A file-private (Int) -> Unit that accepts an index and ignores it.
 */
package co.rennelia.nva.ui.screens

private object SubjectSectionIndexNoop : (Int) -> Unit {
    override fun invoke(index: Int) {
        // No-op
    }
}
