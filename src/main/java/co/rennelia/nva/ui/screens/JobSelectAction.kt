package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

import co.rennelia.nva.data.JobOpportunity

/** Selects this job, which opens its detail in the jobs overlay. */
internal class JobSelectAction(
    private val job: JobOpportunity,
    private val selectedJobDetail: MutableState<JobOpportunity?>
) : () -> Unit {
    override fun invoke() {
        selectedJobDetail.value = job
    }
}
