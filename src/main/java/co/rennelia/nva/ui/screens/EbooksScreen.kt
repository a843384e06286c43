/*
 * Shows the eBook catalogue as a two-column grid and runs a manual payment flow for paid titles.
 * The list is fetched once when the screen enters composition, and each fetch replaces the `books`
 * state. A change to that list reruns an effect that consumes a stored pending eBook id, either
 * opening its PDF or opening the payment dialog. The dialog is driven by `showPaymentDialog` and
 * `selectedBookToPurchase`, which card taps, the purchase button and the pending-id effect all
 * set. Submitting uploads the chosen receipt image, posts an order with the returned address, then
 * closes the dialog and fetches the list again.
 */
package co.rennelia.nva.ui.screens

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import co.rennelia.nva.data.EBook
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient
import coil.compose.AsyncImage
import kotlinx.coroutines.launch

/** An eBook's PDF address: a relative link is resolved against the uploads address. */
private fun ebookPdfAddress(pdfUrl: String) = if (pdfUrl.startsWith("http")) pdfUrl else "http://files.example/nva/uploads/$pdfUrl"

/**
 * Screen-level composable that owns all list, dialog and upload state as remembered Compose state,
 * so any write below triggers recomposition of the grid or dialog. `preferencesManager` supplies
 * the pending eBook id, the user's role and the PDF opener's context.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EbooksScreen(preferencesManager: PreferencesManager) {
    val context = LocalContext.current
    // Starts empty and is replaced only by a successful `getEbooks()` call. Each replacement
    // reruns the pending-id effect keyed on this list.
    var books by remember { mutableStateOf<List<EBook>>(emptyList()) }
    // Starts true so the spinner, not the empty-state message, shows before the first fetch
    // finishes.
    var loading by remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()
    
    // Payment State
    var selectedBookToPurchase by remember { mutableStateOf<EBook?>(null) }
    // The dialog renders only while this flag is true and `selectedBookToPurchase` is non-null.
    // Closing sets only this flag, so the last selected book stays stored.
    var showPaymentDialog by remember { mutableStateOf(false) }
    // Receipt image chosen through the picker. It is null until a pick succeeds, and it is reset
    // to null on a successful upload or when the dialog is opened from a card.
    var selectedImageUri by remember { mutableStateOf<Uri?>(null) }
    // While true, the dialog ignores dismiss requests and shows a spinner in place of the submit
    // and cancel buttons.
    var isUploadingReceipt by remember { mutableStateOf(false) }
    var uploadProgressMessage by remember { mutableStateOf("") }
    // An empty string means the instructions have not been fetched yet. The fetch effect checks
    // this to avoid refetching.
    var paymentInstructions by remember { mutableStateOf("") }

    // Open a pending eBook once the list has loaded
    LaunchedEffect(books) {
        // On first composition this effect sees the empty initial list and does nothing, so the
        // stored id is kept until a non-empty list arrives.
        if (books.isNotEmpty()) {
            val pendingId = preferencesManager.getPendingEbookId()
            // Only a positive id counts as a pending request. The id is cleared after any lookup,
            // so a later refetch does not reopen the same book.
            if (pendingId > 0) {
                val targetBook = books.find { it.id == pendingId }
                if (targetBook != null) {
                    // If already approved or free, open directly
                    val isApproved = targetBook.purchaseStatus == "Approved"
                    // For example, a price of null or 0.0 counts as free, while 49.0 is paid and
                    // needs "Approved" status to open here.
                    val isFree = targetBook.price == null || targetBook.price == 0.0
                    
                    val pdfUrl = targetBook.pdfUrl
                    // Both conditions together open the PDF. An approved or free book without a
                    // link gets the toast below instead of the payment dialog.
                    if ((isApproved || isFree) && pdfUrl != null) {
                        val finalUrl = ebookPdfAddress(pdfUrl)
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(Uri.parse(finalUrl), "application/pdf")
                            // The explicit "application/pdf" type targets PDF viewers. NO_HISTORY
                            // keeps the viewer out of the back stack once the user leaves it.
                            flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                        }
                        // `startActivity` throws when no installed app handles the intent. The
                        // catch turns that into a toast instead of a crash.
                        try {
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(context, "No PDF Viewer application installed", Toast.LENGTH_LONG).show()
                        }
                    } else if (isApproved || isFree) {
                        // Approved or free, but `pdfUrl` is null, so there is nothing to open.
                        Toast.makeText(context, "This eBook has no PDF yet", Toast.LENGTH_LONG).show()
                    } else {
                        // Trigger Payment Flow
                        selectedBookToPurchase = targetBook
                        // Paid and not approved. Unlike the card paths, this path does not clear
                        // `selectedImageUri` before showing the dialog.
                        showPaymentDialog = true
                    }
                }
                // Always clear the pending ID, even if the book wasn't found
                preferencesManager.clearPendingEbookId()
            }
        }
    }

    // Image Picker Logic
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia()) { uri ->
        selectedImageUri = uri
    }

    // Fetch Settings for Payment Info
    LaunchedEffect(showPaymentDialog) {
        // The fetch runs when the flag turns true with no instructions loaded. Later openings
        // reuse the first result, and closing the dialog cancels the effect without fetching.
        if (showPaymentDialog && paymentInstructions.isEmpty()) {
            paymentInstructions = fetchPaymentInstructions()
        }
    }

    // Local helper used both for the initial load and after a successful order. Each call launches
    // a new coroutine in the screen's scope.
    fun fetchBooks() {
        loading = true
        coroutineScope.launch {
            try {
                // On failure the previous list is kept. On the first load that means the
                // empty-state message after the spinner.
                books = RetrofitClient.apiService.getEbooks()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // `loading` drops in `finally`, so the spinner clears whether the request
                // succeeded or threw.
                loading = false
            }
        }
    }

    // The constant key makes this run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        fetchBooks()
    }

    Scaffold(
        topBar = { TopAppBar(title = { Text("eBooks") }) },
        content = { padding ->
            Box(modifier = Modifier.fillMaxSize().padding(padding).background(MaterialTheme.colorScheme.background)) {
                // Three exclusive states: a spinner while loading, a message when the loaded list
                // is empty, otherwise the grid.
                if (loading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                } else if (books.isEmpty()) {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(32.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(Icons.Default.Book, contentDescription = null, modifier = Modifier.size(64.dp), tint = Color.LightGray)
                        Spacer(Modifier.height(16.dp))
                        Text("No eBooks available yet", color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold)
                        Text("Check back later or ask your Administrator.", color = Color.Gray, fontSize = 12.sp)
                    }
                } else {
                    // Fixed two columns, with 16dp between cells and around the content.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Each card reads the role from preferences. Only the exact string "Admin"
                        // counts as admin.
                        items(books) { book ->
                            EbookCard(
                                ebook = book,
                                isAdmin = preferencesManager.getRole() == "Admin",
                                onDelete = { _ -> },
                                onCardClick = {
                                    // --- Logic for Card Click (Opens PDF or Payment) ---
                                    val pdfUrl = book.pdfUrl
                                    if (pdfUrl != null) {
                                        // Approved purchases open through PdfUtils, everything else externally
                                        if (book.purchaseStatus == "Approved") {
                                            // Approved purchases go through `PdfUtils.openEbook`
                                            // with the preferences manager and the title. Every
                                            // other status with a link, paid or not, takes the
                                            // external branch below.
                                            co.rennelia.nva.ui.components.PdfUtils.openEbook(context, preferencesManager, pdfUrl, book.title)
                                        } else {
                                            // Public or Free - Open External
                                             val finalUrl = ebookPdfAddress(pdfUrl)
                                             // The address comes from `ebookPdfAddress`, so a link
                                             // already starting with "http" is used unchanged and
                                             // any other is appended to the uploads path.
                                             try {
                                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                                    data = Uri.parse(finalUrl)
                                                    // No MIME type is set here, so the system picks any
                                                    // app for the address. NEW_DOCUMENT opens the target
                                                    // as its own recents entry.
                                                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                                                }
                                                context.startActivity(intent)
                                            } catch (e: Exception) {
                                                Toast.makeText(context, "No PDF Viewer application installed", Toast.LENGTH_LONG).show()
                                            }
                                        }
                                    } else {
                                        // Trigger Payment if PDF URL is missing and it's a paid item
                                        // i.e. !Approved && Price > 0
                                        val isPaid = book.price != null && book.price > 0.0 && book.purchaseStatus != "Approved"
                                        // For example, a price of 120.0 with status "Requested"
                                        // counts as paid and reopens the dialog in its waiting
                                        // state. A price of null or 0.0 shows the missing-link
                                        // toast.
                                        if (isPaid) {
                                            selectedBookToPurchase = book
                                            // Clearing the image keeps a receipt chosen for
                                            // another book out of this dialog.
                                            selectedImageUri = null
                                            showPaymentDialog = true
                                        } else {
                                            Toast.makeText(context, "Error: PDF link is missing", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                },
                                onPurchaseClick = {
                                    selectedBookToPurchase = book
                                    selectedImageUri = null
                                    showPaymentDialog = true
                                }
                            )
                        }
                    }
                }
            }

            // --- Payment Dialog ---
            if (showPaymentDialog && selectedBookToPurchase != null) {
                // The enclosing condition has just checked that the selection is non-null.
                val book = selectedBookToPurchase!!
                // "Requested" means a receipt was already sent. This status switches the dialog to
                // a waiting message in place of the payment form.
                val isPending = book.purchaseStatus == "Requested"
                
                // Taps outside or the back action are ignored while an upload runs, so the dialog
                // cannot close mid-request.
                Dialog(onDismissRequest = { if (!isUploadingReceipt) showPaymentDialog = false }) {
                    Card(
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                        modifier = Modifier.fillMaxWidth().wrapContentHeight()
                    ) {
                        Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = if (isPending) "Payment Verification in Progress" else "Unlock Content", 
                                style = MaterialTheme.typography.headlineSmall, 
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.onSurface
                            )
                            Spacer(Modifier.height(16.dp))
                            
                            // The waiting state offers only an OK button. The upload controls
                            // below sit in the other branch.
                            if (isPending) {
                                // WAITING STATE UI
                                Icon(Icons.Default.HourglassTop, contentDescription = null, tint = Color(0xFFFF9800), modifier = Modifier.size(48.dp))
                                Spacer(Modifier.height(24.dp))
                                Text(
                                    text = "Your receipt has been sent to admin for verification. Please wait to approve.",
                                    style = MaterialTheme.typography.bodyLarge,
                                    textAlign = TextAlign.Center,
                                    color = MaterialTheme.colorScheme.onSurface
                                )
                                Spacer(Modifier.height(24.dp))
                                Button(
                                    onClick = { showPaymentDialog = false },
                                    colors = ButtonDefaults.buttonColors(containerColor = Color.Gray)
                                ) {
                                    Text("OK")
                                }
                            } else {
                                // NORMAL PAYMENT UI
                                Text(
                                    text = "1. Pay Rs. ${book.price ?: "0.00"}",
                                    style = MaterialTheme.typography.titleMedium,
                                    color = MaterialTheme.colorScheme.primary,
                                    fontWeight = FontWeight.Bold
                                )
                                // The price line above prints the Double as Kotlin formats it, for
                                // example 250.0 as "Rs. 250.0". A null price prints "0.00".
                                Spacer(Modifier.height(8.dp))
                                // The text is empty until the fetch effect fills it, so the dialog
                                // first shows a blank line.
                                Text(
                                    text = paymentInstructions,
                                    textAlign = TextAlign.Center,
                                    color = MaterialTheme.colorScheme.onSurface
                                )
                                Spacer(Modifier.height(24.dp))
                            
                            // Despite its indentation, this upload section is part of the
                            // non-pending branch, which closes just after the Cancel button.
                            Text("2. Upload Receipt", fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(8.dp))
                            
                            // Once an image is chosen, its preview replaces the picker button. The
                            // button returns only when `selectedImageUri` is cleared.
                            if (selectedImageUri != null) {
                                 AsyncImage(
                                    model = selectedImageUri,
                                    contentDescription = "Selected Receipt",
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier
                                        .size(150.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                )
                                Spacer(Modifier.height(8.dp))
                                Text("Image Selected", color = Color.Green, fontSize = 12.sp)
                            } else {
                                // The system photo picker is limited to images. Its callback
                                // stores the result in `selectedImageUri`, and a cancelled pick
                                // stores null.
                                OutlinedButton(
                                    onClick = { 
                                        launcher.launch(androidx.activity.result.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) 
                                    },
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Icon(Icons.Default.Image, contentDescription = null)
                                    Spacer(Modifier.width(8.dp))
                                    Text("Select Screenshot")
                                }
                            }
                            
                            Spacer(Modifier.height(24.dp))
                            
                            // While uploading, the spinner and status text stand in for both the
                            // Submit and Cancel buttons.
                            if (isUploadingReceipt) {
                                CircularProgressIndicator()
                                Spacer(Modifier.height(8.dp))
                                Text(uploadProgressMessage, fontSize = 12.sp, color = Color.Gray)
                            } else {
                                Button(
                                    onClick = {
                                        if (selectedImageUri != null) {
                                            // The flag is set before the coroutine starts, so the
                                            // next recomposition already blocks dismissal and
                                            // hides the buttons.
                                            isUploadingReceipt = true
                                            uploadProgressMessage = "Uploading to secure server..."
                                            
                                            coroutineScope.launch {
                                                try {
                                                    val contentResolver = context.contentResolver
                                                    // `openInputStream` can return null. The safe call
                                                    // then yields null bytes, which leads to the "Failed
                                                    // to read image" toast.
                                                    val inputStream = contentResolver.openInputStream(selectedImageUri!!)
                                                    // `use` closes the stream after reading. The whole
                                                    // image is held in memory as one array.
                                                    val bytes = inputStream?.use { it.readBytes() }
                                                    
                                                    if (bytes != null) {
                                                        // The image bytes are uploaded first, and the
                                                        // returned `secureUrl` becomes the proof address
                                                        // sent with the order.
                                                        val file = com.cloudinary.android.upload.CloudinaryUploader.uploadImage(context, bytes)
                                                        val url = file.secureUrl
                                                        
                                                        // The token is read through a new
                                                        // `PreferencesManager` built from the context, not
                                                        // through the `preferencesManager` parameter.
                                                        val authHeader = "Bearer ${PreferencesManager(context).getToken()}"
                                                        // For example, book id 7 gives a body with
                                                        // `ebook_id` = 7 and `payment_proof_url` = the
                                                        // uploaded image address.
                                                        val orderData = mapOf(
                                                            "ebook_id" to book.id,
                                                            "payment_proof_url" to url
                                                        )
                                                        // If this call throws, the catch shows the error.
                                                        // The image has already been uploaded by that point.
                                                        RetrofitClient.apiService.orderEbook(authHeader, orderData)
                                                        
                                                        // Show Local Notification
                                                        co.rennelia.nva.utils.NotificationHelper.showNotification(
                                                            context, 
                                                            "Purchase Requested", 
                                                            "Your receipt has been sent to admin for verification. Please wait to approve."
                                                        )
                                                        
                                                        Toast.makeText(context, "Purchase Requested! Pending Admin Approval.", Toast.LENGTH_LONG).show()
                                                        // On success the dialog closes and the image is
                                                        // cleared. `fetchBooks` then reloads the list so the
                                                        // book's new status shows.
                                                        showPaymentDialog = false
                                                        selectedImageUri = null
                                                        fetchBooks()
                                                    } else {
                                                        Toast.makeText(context, "Failed to read image", Toast.LENGTH_SHORT).show()
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    // On any failure the dialog stays open with the same
                                                    // image selected, so the user can tap Submit again.
                                                    Toast.makeText(context, "Upload Failed: ${e.message}", Toast.LENGTH_LONG).show()
                                                } finally {
                                                    // Runs on success, read failure or exception alike,
                                                    // so the spinner always gives way to the buttons
                                                    // again.
                                                    isUploadingReceipt = false
                                                }
                                            }
                                        } else {
                                            Toast.makeText(context, "Please select an image first", Toast.LENGTH_SHORT).show()
                                        }
                                    },
                                    enabled = selectedImageUri != null,
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text("Submit Request")
                                }
                                
                                // Cancel only hides the dialog. The chosen image stays until the
                                // dialog is reopened from a card or the purchase button.
                                TextButton(onClick = { showPaymentDialog = false }, modifier = Modifier.fillMaxWidth()) {
                                    Text("Cancel")
                                }
                            }
                            }
                        }
                    }
                }
            }
        }
    )
}
