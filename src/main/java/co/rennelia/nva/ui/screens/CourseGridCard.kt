/*
 * Builds a course's badge text and colour, and the card that shows a course in the two-column
 * grid. courseStatus checks the purchase status first, so an approved or requested course shows
 * that word even at price zero. Only otherwise does the price decide between "Free" and a
 * whole-rupee amount. The card stacks the badge over the thumbnail's top-right corner, with title,
 * category and watched count below.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.Course
import co.rennelia.nva.data.PreferencesManager
import coil.compose.AsyncImage

/** The badge's text and colour: Approved, Requested, or the price ("Free" at 0). */
internal fun courseStatus(course: Course): Pair<String, Color> = when (course.purchaseStatus) {
    "Approved" -> "Approved" to Color(0xFF2E7D32)
    "Requested" -> "Requested" to Color(0xFFF57C00)
    else -> (if (course.price == 0.0) "Free" else "Rs. ${course.price.toInt()}") to Color(0xFF3F51B5)
}

@Composable
internal fun CourseGridCard(course: Course, preferencesManager: PreferencesManager, onClick: () -> Unit) {
    // courseStatus is shared with the list card, so both views label a course alike. For example,
    // price 1499.99 with no status reads "Rs. 1499", since toInt drops the fraction.
    val (statusText, statusColor) = courseStatus(course)
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        // Inside the Box the badge is drawn after the image, so it sits on top of it.
        Box {
            // The light grey background shows while the image loads, or wherever nothing is
            // painted.
            AsyncImage(
                model = course.thumbnailUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(90.dp).background(Color.LightGray),
                contentScale = ContentScale.Crop
            )
            // Alignment inside the Box pins the badge to the top-right, and the padding keeps it
            // off the image edge.
            Box(
                modifier = Modifier.align(Alignment.TopEnd).padding(6.dp).background(statusColor, RoundedCornerShape(6.dp))
            ) { CourseGridCardStatusText(statusText, Color.White)() }
        }
        Column(modifier = Modifier.padding(8.dp)) {
            // Long titles stop at two lines with an ellipsis.
            Text(course.title, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // A null category shows as an empty line, so the rows below keep their place.
            Text(course.category.orEmpty(), fontSize = 11.sp, color = Color.Gray)
            // The watched count is read from preferencesManager on every composition, while the
            // total comes from the course. For example, 3 and 12 read "3/12 lessons watched".
            Text("${preferencesManager.getCourseWatchedLessonsCount(course.id)}/${course.lessonCount} lessons watched", fontSize = 11.sp)
        }
    }
}
