/*
 * Opens the subject's pdfUrl through an ACTION_VIEW intent so another installed app can display
 * it.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

import co.rennelia.nva.data.Subject

internal class OpenSubjectPdf(
    private val subject: Subject,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(subject.pdfUrl))
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
