/*
 * Lays out one teacher card: a circular 80 dp avatar, with the name and specialization centred
 * beneath it. The avatar loads the profile photo with Coil when a URL is set. Otherwise it shows
 * the name's uppercased first letter on a filled circle. The function is declared on ColumnScope,
 * but it stacks its children in its own padded column.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.rennelia.nva.data.Teacher

import coil.compose.AsyncImage

@Composable
fun ColumnScope.TeacherCardContent(teacher: Teacher) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null URL becomes empty, so null and "" both take the initial-letter branch.
        val photoUrl = teacher.profilePhotoUrl ?: ""
        if (photoUrl.isNotEmpty()) {
            // Crop fills the square before the circular clip, so a photo of any aspect ratio shows
            // as a full circle.
            AsyncImage(
                model = photoUrl,
                contentDescription = teacher.name,
                modifier = Modifier.size(80.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            // Fall back to the name's initial when there is no photo.
            val firstChar = teacher.name.firstOrNull()?.toString()?.uppercase() ?: "T"
            // For the name "maria" the circle shows "M", and an empty name shows "T".
            Box(
                modifier = Modifier.size(80.dp).clip(CircleShape).background(academyPurpleLighter),
                contentAlignment = Alignment.Center
            ) {
                Text(text = firstChar, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(Modifier.height(12.dp))
        // The name is cut to one line with an ellipsis, while the specialization below it may
        // wrap.
        Text(
            text = teacher.name,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = teacher.specialization,
            color = academyBlue,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}
