package co.rennelia.nva.ui.screens

import co.rennelia.nva.data.McqSet

/**
 * Behaves like McqSetCardClick: forwards mcqSet.id, read at click time, to onMcqSetClick.
 */
class McqSetClick2(private val onMcqSetClick: (Int) -> Unit, private val mcqSet: McqSet) : () -> Unit {
    override fun invoke() {
        onMcqSetClick(mcqSet.id)
    }
}
