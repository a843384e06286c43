package co.rennelia.nva.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.Work
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import co.rennelia.nva.data.Announcement
import co.rennelia.nva.data.JobOpportunity
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.ui.LmsViewModel

import coil.compose.AsyncImage

/** Maps the tabs a category can open to the Home callbacks. */
internal class HomeTabSelectAction(
    private val onNavigateToCourses: () -> Unit,
    private val onNavigateToMcqs: () -> Unit,
    private val onNavigateToEbooks: () -> Unit
) : (LmsTab) -> Unit {
    override fun invoke(tab: LmsTab) {
        when (tab) {
            LmsTab.COURSES -> onNavigateToCourses()
            LmsTab.TESTS -> onNavigateToMcqs()
            LmsTab.LIBRARY -> onNavigateToEbooks()
            else -> Unit
        }
    }
}

private val homeCategories = listOf(
    CategoryItem("Courses", Icons.Filled.PlayCircle, Color(0xFF1E88E5)),
    CategoryItem("Mock Tests", Icons.Filled.Quiz, Color(0xFF8E24AA)),
    CategoryItem("E-Books", Icons.AutoMirrored.Filled.MenuBook, Color(0xFF00897B)),
    CategoryItem("Faculty", Icons.Filled.Groups, Color(0xFFF4511E)),
    CategoryItem("Jobs", Icons.Filled.Work, Color(0xFF3949AB)),
    CategoryItem("Notice Board", Icons.Filled.Campaign, Color(0xFFD81B60))
)

@Composable
fun HomeScreen(
    viewModel: LmsViewModel,
    preferencesManager: PreferencesManager,
    onNavigateToCourses: () -> Unit,
    onNavigateToMcqs: () -> Unit,
    onNavigateToProgress: () -> Unit,
    onNavigateToEbooks: () -> Unit,
    onNavigateToFaculty: () -> Unit
) {
    val studentProfile by viewModel.studentProfile.collectAsState()
    val courses by viewModel.courses.collectAsState()
    val mcqSets by viewModel.mcqSets.collectAsState()
    val ebooks by viewModel.ebooks.collectAsState()
    val jobs by viewModel.jobs.collectAsState()
    val announcements by viewModel.announcements.collectAsState()

    val lastSeenCourseId = remember { mutableStateOf(preferencesManager.getLastSeenCourseId()) }
    val lastSeenTestId = remember { mutableStateOf(preferencesManager.getLastSeenTestId()) }
    val lastSeenEbookId = remember { mutableStateOf(preferencesManager.getLastSeenEbookId()) }
    val lastSeenJobId = remember { mutableStateOf(preferencesManager.getLastSeenJobId()) }
    val lastSeenAnnouncementId = remember { mutableStateOf(preferencesManager.getLastSeenAnnouncementId()) }
    val showJobsOverlay = remember { mutableStateOf(false) }
    val showAnnouncementsOverlay = remember { mutableStateOf(false) }
    val selectedJobDetail = remember { mutableStateOf<JobOpportunity?>(null) }
    val onTabSelect = HomeTabSelectAction(onNavigateToCourses, onNavigateToMcqs, onNavigateToEbooks)

    // A category is new while its list's highest id is above the id last seen for it.
    val isNew = mapOf(
        "Courses" to ((courses.maxOfOrNull { it.id } ?: 0) > lastSeenCourseId.value),
        "Mock Tests" to ((mcqSets.maxOfOrNull { it.id } ?: 0) > lastSeenTestId.value),
        "E-Books" to ((ebooks.maxOfOrNull { it.id } ?: 0) > lastSeenEbookId.value),
        "Jobs" to ((jobs.maxOfOrNull { it.id } ?: 0) > lastSeenJobId.value),
        "Notice Board" to ((announcements.maxOfOrNull { it.id } ?: 0) > lastSeenAnnouncementId.value)
    )

    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(CurvedBottomShape())
                .background(MaterialTheme.colorScheme.primary)
                .padding(24.dp)
        ) {
            Text(
                text = "Hello, ${studentProfile.name}",
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }

        homeCategories.chunked(3).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                row.forEach { item ->
                    val onClick = CategoryClickAction(
                        item, courses, preferencesManager, onTabSelect, mcqSets, ebooks, onNavigateToFaculty,
                        jobs, announcements, lastSeenCourseId, lastSeenTestId, lastSeenEbookId, lastSeenJobId,
                        showJobsOverlay, lastSeenAnnouncementId, showAnnouncementsOverlay
                    )
                    CategoryTile(item, isNew[item.name] == true, onClick, Modifier.weight(1f))
                }
            }
        }

        val lastWatched = preferencesManager.getLastWatchedLesson()
        Card(onClick = onNavigateToProgress, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("My Progress", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("Average Score: ${preferencesManager.getAverageScore()}%", fontSize = 13.sp)
                Text(
                    text = lastWatched?.let { "Last watched: ${it["lessonTitle"]} (${it["courseTitle"]})" } ?: "No lesson watched yet",
                    color = Color.Gray,
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text("View Progress", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
            }
        }

        // McqSetSelector always opens a set as practice, so only practice sets are offered here.
        val practiceSets = mcqSets.filter { it.isMegaTest == 0 }
        if (practiceSets.isNotEmpty()) {
            Text("Practice MCQs", modifier = Modifier.padding(horizontal = 16.dp), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            LazyRow(
                contentPadding = PaddingValues(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(practiceSets) { set ->
                    Card(onClick = McqSetCardClick(McqSetSelector(preferencesManager, onNavigateToMcqs), set), modifier = Modifier.width(160.dp)) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            Text(set.title, fontWeight = FontWeight.Bold, maxLines = 2)
                            Text("${set.difficulty} • ${set.questionCount} questions", color = Color.Gray, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }

    if (showJobsOverlay.value) {
        HomeOverlay(onDismiss = { selectedJobDetail.value = null; showJobsOverlay.value = false }) {
            val job = selectedJobDetail.value
            if (job == null) {
                JobPlacementsTitle()
                LazyColumn(
                    modifier = Modifier.weight(1f, fill = false),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = JobsLazyColumnContent(jobs, selectedJobDetail)
                )
                Button(onClick = { showJobsOverlay.value = false }, modifier = Modifier.fillMaxWidth(), content = CloseDialogButtonContent)
            } else {
                JobDetail(job, selectedJobDetail)
            }
        }
    }

    if (showAnnouncementsOverlay.value) {
        HomeOverlay(onDismiss = { showAnnouncementsOverlay.value = false }) {
            NoticeBoardTitle()
            LazyColumn(modifier = Modifier.weight(1f, fill = false), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(announcements) { AnnouncementCard(it) }
            }
            Button(onClick = { showAnnouncementsOverlay.value = false }, modifier = Modifier.fillMaxWidth(), content = CloseDialogButtonContent)
        }
    }
}

@Composable
private fun CategoryTile(item: CategoryItem, isNew: Boolean, onClick: () -> Unit, modifier: Modifier) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = item.bgColor.copy(alpha = 0.12f))
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp, horizontal = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(item.icon, contentDescription = null, tint = item.bgColor, modifier = Modifier.size(32.dp))
                Spacer(modifier = Modifier.height(6.dp))
                Text(item.name, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            }
            if (isNew) {
                Text(
                    text = "NEW",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .background(Color(0xFFE53935), RoundedCornerShape(6.dp))
                        .padding(horizontal = 4.dp),
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

@Composable
private fun HomeOverlay(onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Card(modifier = Modifier.fillMaxWidth().heightIn(max = 560.dp), shape = RoundedCornerShape(20.dp)) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
        }
    }
}

@Composable
private fun JobDetail(job: JobOpportunity, selectedJobDetail: MutableState<JobOpportunity?>) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        job.imageUrl?.let {
            AsyncImage(
                model = it,
                contentDescription = job.title,
                modifier = Modifier.fillMaxWidth().height(160.dp).clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop
            )
        }
        Text(job.title, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
        Text(job.organization, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
        job.description?.let { Text(it, fontSize = 14.sp) }
        job.deadline?.let { Text("Deadline: $it", color = Color.Gray, fontSize = 12.sp) }
        Button(onClick = OpenApplicationLinkAction(uriHandler, job, context), modifier = Modifier.fillMaxWidth(), content = ApplyNowButtonContent)
        if (job.pdfUrl != null) {
            OutlinedButton(onClick = OpenPdfAction(job, context), modifier = Modifier.fillMaxWidth()) { Text("View PDF") }
        }
        Button(
            onClick = ClearSelectedJobAction(selectedJobDetail),
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Gray),
            content = CloseButtonContent
        )
    }
}

@Composable
private fun AnnouncementCard(announcement: Announcement) {
    val context = LocalContext.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f))
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(announcement.title, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            announcement.content?.let { Text(it, fontSize = 13.sp) }
            announcement.createdAt?.let { Text(it, color = Color.Gray, fontSize = 11.sp) }
            announcement.pdfUrl?.let { url ->
                Button(
                    onClick = { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } },
                    content = ViewAttachedPdfNoticeButtonContent
                )
            }
        }
    }
}
