/*
 * Renders a subject name as bold text and leaves every other style at its default.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun SubjectLabel(subj: String) {
    Text(subj, fontWeight = FontWeight.Bold)
}
