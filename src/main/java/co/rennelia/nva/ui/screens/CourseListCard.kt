/*
 * Shows one course as a full-width row for the list view. The row holds a square thumbnail, then
 * the title, category and watched-lesson count, then the status badge at the end. It uses the same
 * courseStatus and preference-based watched count as the grid card, so switching views never
 * changes how a course is labelled.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.PreferencesManager
import coil.compose.AsyncImage

@Composable
internal fun CourseListCard(course: Course, preferencesManager: PreferencesManager, onClick: () -> Unit) {
    // The badge text and colour come from the shared courseStatus.
    val (statusText, statusColor) = courseStatus(course)
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = course.thumbnailUrl,
                contentDescription = null,
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)).background(Color.LightGray),
                contentScale = ContentScale.Crop
            )
            // weight(1f) gives this column whatever width is left after the fixed image and the
            // badge, which keeps the badge at the right edge.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                // Unlike the grid card, this title has no line limit, so a long title makes the
                // row taller.
                Text(course.title, fontWeight = FontWeight.Bold)
                Text(course.category.orEmpty(), fontSize = 11.sp, color = Color.Gray)
                Text("${preferencesManager.getCourseWatchedLessonsCount(course.id)}/${course.lessonCount} lessons watched", fontSize = 11.sp)
            }
            // The badge is sized by its text, with the status colour and rounded corners drawn
            // behind it.
            Column(modifier = Modifier.background(statusColor, RoundedCornerShape(6.dp))) {
                CourseListCardStatusText(statusText, Color.White)()
            }
        }
    }
}
