/*
 * Shows one teacher's detail card: a round photo, or a purple circle with the name's first letter
 * when there is no photo URL, then the name, the specialization, a bio with default text and a
 * close button. The caller owns the selection state. This card never reads that state; it only
 * sets it to null when the button is pressed.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.rennelia.nva.data.Teacher

import coil.compose.AsyncImage

/**
 * The teacher to render comes in as its own parameter, so the state holder is used only for the
 * close action and its current value does not affect what is drawn.
 */
@Composable
internal fun FacultyTeacherDetail(
    teacher: Teacher,
    selectedTeacherDetail: MutableState<Teacher?>
) {
    Column(
        modifier = Modifier
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Mapping null to the empty string lets one check route both a missing URL and an empty
        // one to the placeholder; a whitespace-only URL is not empty, so it still goes to
        // AsyncImage.
        val safePhoto = teacher.profilePhotoUrl ?: ""
        if (safePhoto.isNotEmpty()) {
            AsyncImage(
                model = safePhoto,
                contentDescription = teacher.name,
                modifier = Modifier
                    .size(140.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = Modifier
                    .size(140.dp)
                    .clip(CircleShape)
                    .background(academyPurpleLighter),
                contentAlignment = Alignment.Center
            ) {
                // For example, "maria" gives "M"; an empty name has no first character, so the
                // chain yields null and "T" is shown instead.
                val initial = teacher.name.firstOrNull()?.toString()?.uppercase() ?: "T"
                Text(text = initial, color = Color.White, fontSize = 48.sp, fontWeight = FontWeight.Bold)
            }
        }

        Column(modifier = Modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            Text(text = teacher.name, color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = "Specialist: ${teacher.specialization}", color = academyBlue, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }

        // A bio of "   " fails isNotBlank, so takeIf returns null and the default sentence is
        // used; null and empty bios take the same path.
        val displayBio = teacher.bio?.takeIf { it.isNotBlank() }
            ?: "Experienced educator dedicated to student success at Maple Grove School."
        Text(
            text = displayBio,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            color = Color.DarkGray,
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )

        // Clearing the shared state to null is how this card reports dismissal; composables that
        // read the state recompose with no teacher selected.
        Button(
            onClick = {
                selectedTeacherDetail.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = academyBlue)
        ) {
            Text("Close Detail", color = Color.White, fontWeight = FontWeight.Bold)
        }
    }

}
