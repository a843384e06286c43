/*
 * Click handler that opens a job's application link through Compose's UriHandler and shows a short
 * toast if that fails.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.ui.platform.UriHandler

import co.rennelia.nva.data.JobOpportunity

internal class OpenApplicationLinkAction(
    private val uriHandler: UriHandler,
    private val job: JobOpportunity,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        try {
            // A null link throws here and is caught, so it shows the same toast as a link that
            // cannot be opened.
            uriHandler.openUri(job.applicationLink!!)
        } catch (e: Exception) {
            Toast.makeText(context, "Invalid application link", Toast.LENGTH_SHORT).show()
        }
    }
}
