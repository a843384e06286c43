/*
 * Runs the courses tab, which moves from a searchable, filterable catalogue to a course's detail
 * and then to a video player. All of this happens inside one composable driven by remembered
 * state, not navigation routes. Each composition picks the view: an active video id wins, then an
 * active course id, else the catalogue. Buying a paid course goes through a dialog that picks a
 * receipt image. enrollInCourse uploads it and posts the upload's secure address as the enrolment
 * request. The helpers at the top hold the network calls and report back through return values or
 * state holders.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.CourseDetailResponse
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient
import coil.compose.AsyncImage
import com.cloudinary.android.upload.CloudinaryUploader

/**
 * A two-stop horizontal gradient running from the first blue at the left edge to the second at the
 * right.
 */
internal val LoginGradient = Brush.horizontalGradient(listOf(Color(0xFF0369A1), Color(0xFF3F51B5)))

/** error is null on success, otherwise the message to show. */
internal class EnrollResult(val error: String?)

/** Uploads the picked receipt, then requests enrolment with its address. */
internal suspend fun enrollInCourse(context: Context, courseId: Int, uri: Uri): EnrollResult =
    try {
        // use closes the stream even if reading fails. A null stream leaves bytes null, which the
        // check below turns into a readable error.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        if (bytes == null) {
            EnrollResult("Failed to read image")
        } else {
            // The upload must finish first, because the enrolment request carries the uploaded
            // image's secure address.
            val url = CloudinaryUploader.uploadImage(context, bytes).secureUrl
            // The body has the single key "payment_proof_url". A server error throws and lands in
            // the catch below.
            RetrofitClient.apiService.enrollCourse(courseId, mapOf("payment_proof_url" to url))
            EnrollResult(null)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Every failure from reading, uploading or the request ends here. The message joins
        // "Upload Failed: " with the exception text, which reads "null" when the exception has no
        // message.
        EnrollResult("Upload Failed: ${e.message}")
    }

/**
 * Holds the loading flag true for the span of one detail request. On success the detail holder
 * gets the response. On failure the holder keeps its old value and a short toast appears.
 */
internal suspend fun fetchCourseDetail(context: Context, courseId: Int, loading: MutableState<Boolean>, detail: MutableState<CourseDetailResponse?>) {
    loading.value = true
    try {
        detail.value = RetrofitClient.apiService.getCourseDetail(courseId)
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "Failed to load course details", Toast.LENGTH_SHORT).show()
    } finally {
        // In finally, so the spinner clears whatever the outcome.
        loading.value = false
    }
}

@Composable
fun CoursesScreen(preferencesManager: PreferencesManager, onNavigateToMcq: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val courses = remember { mutableStateOf<List<Course>>(emptyList()) }
    // Starts true so the spinner shows until the first catalogue load ends. Nothing here sets it
    // true again, so later reloads replace the list without a spinner.
    val loading = remember { mutableStateOf(true) }
    val searchStr = remember { mutableStateOf("") }
    // null means no category filter.
    val selectedCategory = remember { mutableStateOf<String?>(null) }
    // Together with selectedCategory, it decides whether the "All" chip shows as selected.
    val selectedTeacherId = remember { mutableStateOf<Int?>(null) }
    val isGridView = remember { mutableStateOf(true) }
    // The open course's id. A non-null value switches the screen to the detail view and restarts
    // the effect below.
    val activeCourseDetailId = remember { mutableStateOf<Int?>(null) }
    val detail = remember { mutableStateOf<CourseDetailResponse?>(null) }
    val detailLoading = remember { mutableStateOf(false) }
    // Subjects start expanded whenever this screen is composed anew.
    val isExpanded = remember { mutableStateOf(true) }
    // A non-null id replaces the whole screen with the player, ahead of the detail view.
    val activeVideoId = remember { mutableStateOf<String?>(null) }
    val showPaymentDialog = remember { mutableStateOf(false) }
    val selectedImageUri = remember { mutableStateOf<Uri?>(null) }
    val isUploadingReceipt = remember { mutableStateOf(false) }
    val uploadProgressMessage = remember { mutableStateOf("") }
    // Empty means the instructions have not been fetched yet. The dialog waits until this is
    // filled.
    val paymentInstructions = remember { mutableStateOf("") }
    // The picker gives null when the user backs out, and that null replaces any earlier choice.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { selectedImageUri.value = it }

    // The list is reloaded on each return from a course, so a new request shows on its card.
    LaunchedEffect(activeCourseDetailId.value) {
        // Keyed on the open course id. It runs once at start, when the id is null, to load the
        // catalogue. Opening a course fetches its detail, and closing it reloads the list. A
        // change of id cancels a fetch still in flight.
        val id = activeCourseDetailId.value
        if (id != null) {
            // Cleared before the fetch so the previous course's detail never shows while the new
            // one loads.
            detail.value = null
            fetchCourseDetail(context, id, detailLoading, detail)
        } else {
            try {
                // A failure keeps the previous list and only logs. Because the flag still clears,
                // an empty first load shows "No courses found".
                courses.value = RetrofitClient.apiService.getCourses()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                loading.value = false
            }
        }
    }
    // Runs again each time the dialog flag flips. The isEmpty check means the instructions are not
    // fetched again once they hold text.
    LaunchedEffect(showPaymentDialog.value) {
        if (showPaymentDialog.value && paymentInstructions.value.isEmpty()) {
            paymentInstructions.value = fetchPaymentInstructions()
        }
    }

    // Copied into locals so the null checks below smart-cast them.
    val videoId = activeVideoId.value
    val detailId = activeCourseDetailId.value
    // Checked before the course id, so a video opened from a course covers it. Clearing the video
    // id falls back to the same course without refetching, because the effect's key has not
    // changed.
    if (videoId != null) {
        CourseVideoContent(videoId, activeVideoId)()
    } else if (detailId != null) {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            // Back only clears the course id, and the effect then reloads the catalogue.
            Button(onClick = { activeCourseDetailId.value = null }, content = BackButtonContent)
            val d = detail.value
            // The spinner shows while loading. If the fetch failed, detail is still null from the
            // reset above, so only the back button remains.
            if (detailLoading.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally).padding(32.dp))
            } else if (d != null) {
                val course = d.course
                // Free courses never need a purchase. Price 0.0 with status "Requested" still has
                // access, while a priced course needs "Approved".
                val hasAccess = course.price == 0.0 || course.purchaseStatus == "Approved"
                AsyncImage(
                    model = course.thumbnailUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().height(180.dp).padding(vertical = 8.dp),
                    contentScale = ContentScale.Crop
                )
                Text(course.title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Text(course.category.orEmpty(), color = Color.Gray)
                Text(course.description.orEmpty(), modifier = Modifier.padding(vertical = 8.dp))
                // The purchase card shows for any paid course that is not approved, including one
                // already requested.
                if (!hasAccess) {
                    Card(modifier = Modifier.fillMaxWidth()) { CourseDetailPurchaseContent(course, showPaymentDialog)(this) }
                }
                // Both the whole row and the icon toggle expansion, through separate handler
                // objects.
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = CourseDetailExpandToggle(isExpanded)).padding(top = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Subjects (${d.subjects.size})", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    IconButton(onClick = CourseDetailExpandToggleInner(isExpanded)) { ExpandIcon(isExpanded)() }
                }
                // Subjects appear and disappear with an animation rather than all at once.
                AnimatedVisibility(visible = isExpanded.value) {
                    // The list receives the access flag computed above, the shared dialog flag and
                    // the video id holder.
                    SubjectsContent(d.subjects, hasAccess, preferencesManager, course, context, activeVideoId, showPaymentDialog, onNavigateToMcq)(this)
                }
                // Opens once the instructions are in, so the form is first drawn with them.
                if (showPaymentDialog.value && paymentInstructions.value.isNotEmpty()) {
                    // While a receipt upload runs, a dismiss request does nothing, so the dialog
                    // stays open mid-upload. Otherwise Back or an outside tap closes it through
                    // ClosePaymentDialog.
                    Dialog(onDismissRequest = if (isUploadingReceipt.value) CoursesScreenEmptyAction else ClosePaymentDialog(showPaymentDialog)) {
                        Card(shape = RoundedCornerShape(16.dp)) {
                            // The form gets the screen's coroutine scope from
                            // rememberCoroutineScope. Work it starts there is cancelled when this
                            // screen leaves composition.
                            CourseDetailColumnContent(
                                imagePicker, context, course.id, scope, selectedImageUri, isUploadingReceipt,
                                uploadProgressMessage, showPaymentDialog, detailLoading, detail, paymentInstructions
                            )(this)
                        }
                    }
                }
            }
        }
    } else {
        // Recomputed only when the list, the search text or the category changes. A blank search
        // matches every title, since every string contains "". For example, " alg " with category
        // "Math" keeps Math courses whose titles contain "alg" in any case.
        val filtered = remember(courses.value, searchStr.value, selectedCategory.value) {
            mutableStateOf(courses.value.filter {
                it.title.contains(searchStr.value.trim(), ignoreCase = true) &&
                    (selectedCategory.value == null || it.category == selectedCategory.value)
            })
        }
        Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Courses", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                // The icon and the grid or list layout below both follow isGridView.
                IconButton(onClick = ToggleGridViewAction(isGridView)) { GridListToggleIcon(isGridView)() }
            }
            OutlinedTextField(
                value = searchStr.value,
                onValueChange = SearchTextChange(searchStr),
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Search courses") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                trailingIcon = { SearchClearButton(searchStr)() },
                singleLine = true
            )
            val chipColors = FilterChipDefaults.filterChipColors(selectedContainerColor = MaterialTheme.colorScheme.primary)
            Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The All chip clears only the category. It shows as selected only when neither
                // the category nor the teacher is set.
                FilterChip(
                    selected = selectedCategory.value == null && selectedTeacherId.value == null,
                    onClick = { selectedCategory.value = null },
                    label = { AllCategoryLabel(selectedCategory, selectedTeacherId)() },
                    colors = chipColors
                )
                // Chips are built from the full list, not the filtered one, so they stay put while
                // searching. They keep first-seen order, with null categories skipped and
                // duplicates dropped.
                courses.value.mapNotNull { it.category }.distinct().forEach { cat ->
                    FilterChip(
                        selected = selectedCategory.value == cat,
                        onClick = CategoryToggleAction(cat, selectedCategory),
                        label = { CategoryLabel(cat, selectedCategory)() },
                        colors = chipColors
                    )
                }
            }
            Box(modifier = Modifier.fillMaxSize()) {
                // The loading check comes first, so "No courses found" shows only after the first
                // load has ended.
                if (loading.value) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                } else if (filtered.value.isEmpty()) {
                    Text("No courses found", modifier = Modifier.align(Alignment.Center), color = Color.Gray)
                } else if (isGridView.value) {
                    // Always exactly two columns, whatever the screen width.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        contentPadding = PaddingValues(vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        content = CoursesGridContent(filtered, preferencesManager, activeCourseDetailId)
                    )
                } else {
                    // The list view shows the same filtered courses and opens a course through the
                    // same id holder as the grid.
                    LazyColumn(
                        contentPadding = PaddingValues(vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        content = CoursesListContent(filtered, preferencesManager, activeCourseDetailId)
                    )
                }
            }
        }
    }
}
