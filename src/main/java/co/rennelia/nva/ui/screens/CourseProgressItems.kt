/*
 * Adds one card per course to a lazy list, each showing lessons watched against the total, with a
 * progress bar. Counts come from a shared state map keyed by course id, whose pairs hold the total
 * first and the watched count second. A course missing from the map shows "0 / 0" and an empty
 * bar. Because the map is read through its state holder, the rows redraw when the map is replaced.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.rennelia.nva.data.Course

/** One row a course: its title, watched of total lessons (the map holds total to watched) and a bar. */
internal fun LazyListScope.courseProgressItems(
    courses: List<Course>,
    courseProgressMap: MutableState<Map<Int, Pair<Int, Int>>>
) {
    // No key is given, so rows are tracked by position rather than by course id.
    items(courses) { course ->
        val (total, watched) = courseProgressMap.value[course.id] ?: (0 to 0)
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(course.title, color = MaterialTheme.colorScheme.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(4.dp))
                // The text reverses the pair's order: watched first, then total.
                Text("$watched / $total lessons watched", color = Color.Gray, fontSize = 12.sp)
                Spacer(modifier = Modifier.height(8.dp))
                // The lambda form reads progress when drawing. The total > 0 check avoids dividing
                // by zero: 3 of 12 gives 0.25, and 0 of 0 gives 0.
                LinearProgressIndicator(
                    progress = { if (total > 0) watched.toFloat() / total else 0f },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
