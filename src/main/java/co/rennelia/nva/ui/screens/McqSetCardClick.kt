/*
 * Wraps an Int-taking click handler as a no-argument callback tied to one MCQ set.
 */
package co.rennelia.nva.ui.screens

import co.rennelia.nva.data.McqSet

/**
 * No-argument click callback; reads mcqSet.id on each invoke, not at construction.
 */
class McqSetCardClick(private val onMcqSetClick: (Int) -> Unit, private val mcqSet: McqSet) : () -> Unit {
    override fun invoke() {
        onMcqSetClick(mcqSet.id)
    }
}
