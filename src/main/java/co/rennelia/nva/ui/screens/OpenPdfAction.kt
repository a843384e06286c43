/*
 * Click handler that asks Android to view a job's PDF URL through an ACTION_VIEW intent.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

import co.rennelia.nva.data.JobOpportunity

internal class OpenPdfAction(
    private val job: JobOpportunity,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(job.pdfUrl))
            context.startActivity(intent)
        } catch (e: Exception) {
            // Failures, such as no app being able to handle the intent, are only logged, and the
            // user sees nothing.
            e.printStackTrace()
        }
    }
}
