/*
 * Acts as a click handler for one ebook: a locked book is written into shared Compose state and
 * the payment dialog flag is raised, and an unlocked book's PDF URL is handed to the system to
 * open in a viewing app.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.EBook

private class EbookPurchaseOrViewAction(
    private val isLocked: Boolean,
    private val book: EBook,
    private val context: Context,
    private val selectedBookToPurchase: MutableState<EBook?>,
    private val selectedImageUri: MutableState<Uri?>,
    private val showPaymentDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isLocked) {
            // Locked books open the payment dialog instead of the PDF
            selectedBookToPurchase.value = book
            // Resets the chosen image before the dialog flag is set, so a value from an earlier
            // purchase is not carried over.
            selectedImageUri.value = null
            showPaymentDialog.value = true
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(book.pdfUrl))
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
