/*
 * Sends the chosen receipt photo and then asks for the book to be unlocked, as one callback with
 * no arguments. It first checks that a photo URI is picked, then sets the uploading flag and
 * launches a coroutine in the given scope. That coroutine reads the photo bytes, uploads them as
 * multipart data, and sends the returned URL with the book id to purchaseEbook. On success it
 * closes the dialog and reloads the book list. Any failure shows a toast, and the uploading flag
 * is cleared on every path.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.EBook
import co.rennelia.nva.data.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Because the class is a `() -> Unit`, an instance can be passed wherever a click callback is
 * expected.
 */
class ReceiptUploadAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val selectedImageUri: MutableState<Uri?>,
    private val isUploadingReceipt: MutableState<Boolean>,
    private val uploadProgressMessage: MutableState<String>,
    private val book: EBook,
    private val showPaymentDialog: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val books: MutableState<List<EBook>>,
) : () -> Unit {

    override fun invoke() {
        val uri = selectedImageUri.value
        // With no photo picked, only a toast is shown, and the flag and message stay as they were.
        if (uri == null) {
            Toast.makeText(context, "Please select a payment receipt photo first", Toast.LENGTH_SHORT).show()
            return
        }
        // Both values are set before the launch, so the UI shows progress right away.
        isUploadingReceipt.value = true
        uploadProgressMessage.value = "Uploading receipt..."

        scope.launch {
            try {
                val input = context.contentResolver.openInputStream(uri)
                // If openInputStream returns null, bytes is null, and the else branch below
                // reports the failure.
                val bytes = input?.use { it.readBytes() }

                if (bytes != null) {
                    val requestFile = RequestBody.create(
                        "image/*".toMediaTypeOrNull(),
                        bytes
                    )
                    val filePart = MultipartBody.Part.createFormData(
                        "file",
                        "receipt_${System.currentTimeMillis()}.jpg",
                        requestFile
                    )

                    // Upload the receipt first, then submit the unlock request with its URL
                    val uploadResponse = RetrofitClient.apiService.uploadFile(filePart)
                    // The purchase request depends on this URL, so it only starts after the upload
                    // call returns.
                    val receiptUrl = uploadResponse.url

                    uploadProgressMessage.value = "Submitting unlock request..."
                    RetrofitClient.apiService.purchaseEbook(
                        mapOf(
                            "ebook_id" to book.id.toString(),
                            "receipt_url" to receiptUrl
                        )
                    )

                    Toast.makeText(context, "Purchase request submitted successfully!", Toast.LENGTH_LONG).show()
                    // The dialog closes only on success, so a failed try keeps it open with the
                    // same picked photo.
                    showPaymentDialog.value = false
                    fetchBooks(scope, loading, books)
                } else {
                    throw Exception("Could not read receipt image data")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, "Submission failed: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // The flag is reset on success and on failure, but uploadProgressMessage keeps its
                // last text.
                isUploadingReceipt.value = false
            }
        }
    }
}
