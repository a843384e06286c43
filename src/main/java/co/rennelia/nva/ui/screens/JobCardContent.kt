package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.rennelia.nva.data.JobOpportunity

/** A job card's text: title, organization and, when known, the deadline. */
@Composable
internal fun JobCardContent(job: JobOpportunity) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(job.title, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text(job.organization, color = MaterialTheme.colorScheme.primary, fontSize = 13.sp)
        job.deadline?.let { Text("Deadline: $it", color = Color.Gray, fontSize = 12.sp) }
    }
}
