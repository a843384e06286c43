/*
 * Renders a subject card whose header toggles an expanded list below it. Each entry in the list
 * uses one shared icon-and-title row with its own click action. hasAccess sets the lesson icon and
 * decides whether the notes and the subject PDF appear at all, while MCQ sets appear whenever the
 * card is expanded. Each click action is an object built with just the callbacks, item and context
 * it needs.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.Lesson
import co.rennelia.nva.data.Subject

/** One subject, expandable: its lessons (locked without access), notes and PDF (with access), MCQ sets. */
@Composable
internal fun SubjectSection(subject: Subject, hasAccess: Boolean, onLessonClick: (Lesson) -> Unit, onLockClick: () -> Unit, onMcqSetClick: (Int) -> Unit) {
    val context = LocalContext.current
    // Starts collapsed, and each card keeps its own flag, so subjects expand independently. The
    // state is lost when the section leaves composition.
    val expanded = remember { mutableStateOf(false) }
    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // clickable comes before padding, so the padded area is part of the header's tap target.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = SubjectExpandToggle(expanded)).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) takes the free width, which pushes the arrow icon to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(subject.name, fontWeight = FontWeight.Bold)
                subject.teacherName?.let { Text(it, fontSize = 12.sp, color = Color.Gray) }
            }
            Icon(if (expanded.value) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore, contentDescription = null)
        }
        if (expanded.value) {
            Column(modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 8.dp)) {
                // A null lesson list is treated as empty, as are null notes and MCQ lists below.
                subject.lessons.orEmpty().forEach {
                    // Lessons are listed whether or not there is access; only the icon changes.
                    // LessonCardClick gets hasAccess along with both callbacks to choose between
                    // them.
                    SubjectItemRow(if (hasAccess) Icons.Filled.PlayCircle else Icons.Filled.Lock, it.title, LessonCardClick(hasAccess, onLessonClick, it, onLockClick))
                }
                // Without access, the note and subject PDF rows are left out entirely instead of
                // shown locked.
                if (hasAccess) {
                    subject.notes.orEmpty().forEach { SubjectItemRow(Icons.Filled.PictureAsPdf, it.title, OpenNotePdf(it, context)) }
                    // The subject PDF row appears only when pdfUrl is non-null.
                    if (subject.pdfUrl != null) SubjectItemRow(Icons.Filled.PictureAsPdf, "Subject PDF", OpenSubjectPdf(subject, context))
                }
                // MCQ sets are listed regardless of hasAccess.
                subject.mcqSets.orEmpty().forEach { SubjectItemRow(Icons.Filled.Quiz, it.title, SubjectMcqSetSelect(onMcqSetClick, it)) }
            }
        }
    }
}

@Composable
private fun SubjectItemRow(icon: ImageVector, title: String, onClick: () -> Unit) {
    // clickable comes before padding, so the vertical padding counts as part of each row's tap
    // target.
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Icons have no content description, so the title text beside each one is the row's only
        // label.
        Icon(icon, contentDescription = null, tint = Color(0xFF3F51B5))
        Text(title, modifier = Modifier.padding(start = 8.dp), fontSize = 14.sp)
    }
}
