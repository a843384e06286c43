/*
 * Wraps a receipt submission as a no-argument function object that can be handed to a click
 * handler. Each call forwards the captured screen state, context and course id, unchanged, to
 * handleReceiptSubmit.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.CourseDetailResponse
import kotlinx.coroutines.CoroutineScope

private class ReceiptSubmitHandler(
    private val scope: CoroutineScope,
    private val selectedImageUri: MutableState<Uri?>,
    private val isUploadingReceipt: MutableState<Boolean>,
    private val uploadProgressMessage: MutableState<String>,
    private val context: Context,
    private val courseId: Int,
    private val showPaymentDialog: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val detail: MutableState<CourseDetailResponse?>
) : () -> Unit {
    override fun invoke() {
        // The MutableState holders are passed, not their current values, so the callee works with
        // the screen's live state at the moment of the click.
        handleReceiptSubmit(
            scope,
            selectedImageUri,
            isUploadingReceipt,
            uploadProgressMessage,
            context,
            courseId,
            showPaymentDialog,
            loading,
            detail
        )
    }
}
