/*
 * Opens an eBook's PDF link in another installed app through a view intent. If no app can handle
 * it, a long toast is shown instead of crashing.
 */
package co.rennelia.nva.ui.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import co.rennelia.nva.data.PreferencesManager

object PdfUtils {
    /**
     * Hands the eBook's PDF to an installed viewer, or tells the user that none can show it.
     */
    fun openEbook(context: Context, preferencesManager: PreferencesManager, pdfUrl: String, title: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Data and type are set in one call, because setting either alone clears the other.
            // The PDF MIME type limits the match to apps that declare PDF support.
            setDataAndType(Uri.parse(pdfUrl), "application/pdf")
            putExtra(Intent.EXTRA_TITLE, title)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only the no-handler case is caught; any other exception reaches the caller.
            Toast.makeText(context, "No PDF Viewer application installed", Toast.LENGTH_LONG).show()
        }
    }
}
