/*
 * Opens an ebook's PDF URL through an ACTION_VIEW intent, with no lock or payment check.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import co.rennelia.nva.data.EBook

private class EbookViewAction(
    private val book: EBook,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(book.pdfUrl))
        // Nothing is caught here, so if no app can handle the URL, the exception reaches the
        // caller.
        context.startActivity(intent)
    }
}
