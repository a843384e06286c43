/*
 * Click handler that sets the shared selected-job state to null, which is the same state
 * JobsLazyColumnContent passes to JobSelectAction.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

import co.rennelia.nva.data.JobOpportunity

internal class ClearSelectedJobAction(
    private val selectedJobDetail: MutableState<JobOpportunity?>
) : () -> Unit {
    override fun invoke() {
        selectedJobDetail.value = null
    }
}
