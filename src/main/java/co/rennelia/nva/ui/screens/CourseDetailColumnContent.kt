/*
 * Renders the body of a course enrollment card, where the user picks a payment receipt image and
 * submits it. All state lives in MutableState objects handed in by the caller; this class reads
 * them to pick what to draw and writes them from click handlers, so each write recomposes
 * whichever screen shares the same objects. Control runs from the image picker to a preview, then
 * Submit launches a coroutine on the given scope. That coroutine calls enrollInCourse and shows a
 * toast either way; on success it closes the dialog and passes loading and detail to
 * fetchCourseDetail.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.CourseDetailResponse
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Card content of the course enrollment / payment receipt form.
internal class CourseDetailColumnContent(
    private val imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val context: Context,
    private val courseId: Int,
    private val scope: CoroutineScope,
    private val selectedImageUri: MutableState<Uri?>,
    private val isUploadingReceipt: MutableState<Boolean>,
    private val uploadProgressMessage: MutableState<String>,
    private val showPaymentDialog: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val detail: MutableState<CourseDetailResponse?>,
    private val paymentInstructions: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {
    /**
     * Compose subscribes to every MutableState whose value is read here, so writes from the picker
     * result, the clear button or the upload coroutine redraw this card without any explicit
     * refresh call.
     */
    @Composable
    override fun invoke(cardScope: ColumnScope) {
                    // The scroll state is remembered across recompositions, so the form keeps its
                    // scroll position while the spinner and buttons swap in and out.
                    Column(
                        modifier = Modifier
                            .padding(20.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text("Enroll in Course", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium)
                        Spacer(modifier = Modifier.height(12.dp))
                        
                        // Instruction text background
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(8.dp),
                            color = Color(0xFFF5F5F5) // Light gray background
                        ) {
                            // The instructions state object itself is passed, not its current
                            // string, and the returned composable is invoked at once inside the
                            // Surface.
                            PaymentInstructionsText(paymentInstructions)()
                        }
                        
                        Spacer(modifier = Modifier.height(16.dp))
                        
                        // Exactly one of the two branches shows: with no image, a picker button;
                        // with an image, a preview that replaces it. Clearing the image flips back
                        // to the picker and also disables Submit, since both read the same state.
                        if (selectedImageUri.value == null) {
                            // Blank image field representation
                            OutlinedButton(
                                onClick = {
                                    imagePicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                                },
                                modifier = Modifier.fillMaxWidth(),
                                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
                            ) {
                                Text("Select Payment Receipt Screenshot")
                            }
                        } else {
                            // Selected Image Preview
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(120.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .border(1.dp, Color.LightGray, RoundedCornerShape(8.dp))
                                    .background(Color.LightGray),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Coil loads the Uri off the main thread; ContentScale.Fit keeps
                                // the whole receipt visible inside the fixed 120 dp height,
                                // leaving light gray bars where the aspect ratio differs.
                                AsyncImage(
                                    model = selectedImageUri.value,
                                    contentDescription = "Receipt Preview",
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit
                                )
                                // Declared after the image, so it draws on top of it in the Box;
                                // aligned to the top end while the image fills the box.
                                IconButton(
                                    onClick = {
                                        selectedImageUri.value = null
                                    },
                                    modifier = Modifier.align(Alignment.TopEnd)
                                ) {
                                    Icon(Icons.Default.Close, contentDescription = "Clear selection", tint = Color.Red, modifier = Modifier.size(20.dp))
                                }
                            }
                        }
                        
                        Spacer(modifier = Modifier.height(20.dp))
                        
                        // Progress indicator text block
                        if (isUploadingReceipt.value) {
                            // While uploading, the Cancel and Submit row is not composed at all,
                            // so the user can neither submit a second time nor close the dialog
                            // mid-request.
                            CircularProgressIndicator(modifier = Modifier.size(24.dp))
                            Spacer(modifier = Modifier.height(8.dp))
                            // Shows whatever text the upload coroutine last wrote, which is set
                            // just before enrollInCourse is called.
                            Text(uploadProgressMessage.value, fontSize = 12.sp, color = Color.DarkGray)
                        } else {
                            // Example: with no image and no upload running, this row shows Cancel
                            // and a disabled Submit; after a pick, Submit becomes enabled.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Only hides the dialog; the selected image and other states are
                                // left as they are.
                                TextButton(
                                    onClick = {
                                        showPaymentDialog.value = false
                                    }
                                ) {
                                    Text("Cancel")
                                }
                                Spacer(modifier = Modifier.width(8.dp))
                                // The enabled flag and the elvis return below both check the
                                // image. The return reads the value again when the click runs, so
                                // the coroutine never starts without a Uri.
                                Button(
                                    onClick = {
                                        // Upload the receipt and request enrollment
                                        val uri = selectedImageUri.value ?: return@Button
                                        
                                        scope.launch {
                                            // Switch to the uploading state
                                            isUploadingReceipt.value = true
                                            // Written right after the flag flips, so the first
                                            // frame of the uploading state already has a message
                                            // under the spinner.
                                            uploadProgressMessage.value = "Uploading receipt screenshot image file..."
                                            
                                            // Runs inside the launched coroutine with the Uri
                                            // captured at click time, so clearing the preview
                                            // later does not change what is sent.
                                            val enrollResult = enrollInCourse(context, courseId, uri)
                                            val error = enrollResult.error
                                            // A non-null error means the request failed; only that
                                            // field decides which path follows.
                                            if (error != null) {
                                                // On failure the uploading flag is cleared so the
                                                // buttons return, and a toast tells why. The selected
                                                // image is kept, so the user can submit again without
                                                // picking it again.
                                                isUploadingReceipt.value = false
                                                // The error text is shown verbatim as a long toast,
                                                // using the context given to the constructor.
                                                android.widget.Toast.makeText(context, error, android.widget.Toast.LENGTH_LONG).show()
                                                // Skipping the rest keeps the dialog open, so the
                                                // success toast and the detail fetch happen only
                                                // when error is null.
                                                return@launch
                                            }
                                            
                                            // Close dialog and display success label
                                            showPaymentDialog.value = false
                                            // Cleared after the dialog is hidden, so the buttons
                                            // return only if the dialog is reopened.
                                            isUploadingReceipt.value = false
                                            
                                            // The toast tells the user the payment is under
                                            // review; nothing on this card changes to show it.
                                            android.widget.Toast.makeText(context, "Successfully requested enrollment! Payment is under review.", android.widget.Toast.LENGTH_LONG).show()
                                            // Gets the same loading and detail state objects the
                                            // caller holds, so any value it writes to them reaches
                                            // the screen that owns them.
                                            fetchCourseDetail(context, courseId, loading, detail)
                                        }
                                    },
                                    enabled = selectedImageUri.value != null,
                                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                                ) {
                                    Text("Submit Payment")
                                }
                            }
                        }
                    }
    }
}
