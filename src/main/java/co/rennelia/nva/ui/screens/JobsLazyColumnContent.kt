/*
 * Supplies the body of a lazy list of jobs, where each job becomes a full-width card at
 * half-transparent surfaceVariant colour, filled by JobCardContent. Clicking a card runs a
 * JobSelectAction bound to that job and to the shared selectedJobDetail state.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import co.rennelia.nva.data.JobOpportunity

internal class JobsLazyColumnContent(
    private val jobs: List<JobOpportunity>,
    private val selectedJobDetail: MutableState<JobOpportunity?>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // No item key is given, so rows are identified by their position in the list.
        scope.items(jobs) { job ->
            val onClick = remember(job) { JobSelectAction(job, selectedJobDetail) }
            // The onClick above is remembered with job as its key, so recomposition reuses the
            // handler until the job value changes.
            Card(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                )
            ) {
                JobCardContent(job)
            }
        }
    }
}
