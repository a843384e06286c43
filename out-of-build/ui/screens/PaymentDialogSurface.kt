/*
 * Shows the payment dialog's content for one e-book inside a full-width white card with rounded
 * corners and 16dp padding, sized to its content. The class holds the book, the request flag, a
 * launcher for the image picker, the context, a coroutine scope and several shared Compose state
 * holders. Content passes all of them unchanged to PaymentDialogBody, so the card and the body
 * read and write the same dialog, upload and book-list state.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import co.rennelia.nva.data.EBook
import kotlinx.coroutines.CoroutineScope

/**
 * All state holders come from the caller, so a change made in the dialog shows up wherever those
 * same holders are read.
 */
class PaymentDialogSurface(
    private val book: EBook,
    private val isRequested: Boolean,
    private val showPaymentDialog: MutableState<Boolean>,
    private val paymentInstructions: MutableState<String>,
    private val imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val isUploadingReceipt: MutableState<Boolean>,
    private val selectedImageUri: MutableState<Uri?>,
    private val uploadProgressMessage: MutableState<String>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val books: MutableState<List<EBook>>,
) {

    @Composable
    fun Content() {
        // The card only sets its own frame and colour, and every control inside it comes from
        // PaymentDialogBody.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .wrapContentHeight(),
            shape = RoundedCornerShape(24.dp),
            color = Color.White,
        ) {
            // Arguments are passed by position, so their order has to match PaymentDialogBody's
            // parameter list, and any reorder there must be made here too.
            PaymentDialogBody(
                book,
                isRequested,
                showPaymentDialog,
                paymentInstructions,
                imagePicker,
                isUploadingReceipt,
                selectedImageUri,
                uploadProgressMessage,
                context,
                scope,
                loading,
                books,
            )
        }
    }
}
