/*
 * When invoked, passes only the bound McqSet's id to the selection callback.
 */
package co.rennelia.nva.ui.screens

import co.rennelia.nva.data.McqSet

internal class SubjectMcqSetSelect(
    private val onMcqSetClick: (Int) -> Unit,
    private val mcqSet: McqSet
) : () -> Unit {
    override fun invoke() {
        onMcqSetClick(mcqSet.id)
    }
}
