package co.rennelia.nva.ui.screens

import co.rennelia.nva.data.McqSet

/**
 * Behaves like McqSetClick1: forwards mcqSet.id, read at click time, to onMcqSetClick.
 */
class McqSetClick2(private val onMcqSetClick: (Int) -> Unit, private val mcqSet: McqSet) : Function0<Unit> {
    override fun invoke() {
        onMcqSetClick(mcqSet.id)
    }
}
