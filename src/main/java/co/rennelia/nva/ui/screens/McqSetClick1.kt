package co.rennelia.nva.ui.screens

import co.rennelia.nva.data.McqSet

/**
 * No-argument click callback; reads mcqSet.id on each invoke, not at construction.
 */
class McqSetClick1(private val onMcqSetClick: (Int) -> Unit, private val mcqSet: McqSet) : Function0<Unit> {
    override fun invoke() {
        onMcqSetClick(mcqSet.id)
    }
}
