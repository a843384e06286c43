/*
 * Renders the body of an expanded quiz entry in one of three states chosen from the two observed
 * inputs: a spinner while loading, a gray notice when there are no questions, or one tinted card
 * per question. Both MutableState parameters are read through .value during composition, so this
 * recomposes whenever the caller updates them. The caller should keep the loading flag true until
 * the question list is filled, or the empty-list notice flashes in between. Correctness is looked
 * up by question id, while option highlighting comes from each question's own correct option
 * letter.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.McqQuestion

// Expanded content of a quiz item: per-question report with the correct option highlighted.
@Composable
internal fun AnimatedVisibilityScope.QuizDetailAnimatedContent(
    loadingDetail: MutableState<Boolean>,
    questionsList: MutableState<List<McqQuestion>>,
    correctness: Map<Int, Boolean>
) {
    Column(
        modifier = Modifier
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(modifier = Modifier.padding(bottom = 12.dp))
        // The loading flag is checked first, so a non-empty list left over from an earlier load
        // stays hidden while it is true.
        if (loadingDetail.value) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // The full-width Box with centered content keeps the 24dp spinner horizontally
                // centered in the column.
                CircularProgressIndicator(modifier = Modifier.size(24.dp))
            }
        } else if (questionsList.value.isEmpty()) {
            // A finished load that left the list empty shows this notice, so a failed fetch looks
            // the same as a quiz with no questions.
            Text(
                text = "Explanation sheet not available.",
                color = Color.Gray,
                fontSize = 13.sp
            )
        } else {
            Text(
                text = "Detailed Question Report:",
                modifier = Modifier
                    .padding(bottom = 8.dp),
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
            // qIndex is used only for the displayed number, shifted to start at one: the first
            // item, index 0, shows "Question 1". The numbering follows list order, not question
            // ids.
            for ((qIndex, q) in questionsList.value.withIndex()) {
                // A question whose id is missing from the map counts as incorrect. For example, id
                // 7 with no entry renders in red with the Cancel icon.
                val isCorrect = correctness[q.id] ?: false
                // One accent color drives the icon tint, the heading color and the faint card
                // background, so the three always agree.
                val accent =
                    if (isCorrect) Color(0xFF4CAF50) else Color(0xFFE53935)
                val icon =
                    if (isCorrect) Icons.Filled.CheckCircle else Icons.Filled.Cancel

                // Modifier order matters here. The outer 8dp vertical padding comes before the
                // background, so the gaps between cards stay untinted. The 12dp padding after it
                // insets the content inside the tinted area.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                        .background(accent.copy(alpha = 0.05f), RoundedCornerShape(8.dp))
                        .padding(12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Icon(
                            imageVector = icon,
                            contentDescription = if (isCorrect) "Correct" else "Incorrect",
                            tint = accent,
                            modifier = Modifier.size(18.dp)
                        )
                        Text(
                            text = "Question ${qIndex + 1}: ${if (isCorrect) "Correct" else "Incorrect"}",
                            fontWeight = FontWeight.Bold,
                            fontSize = 13.sp,
                            color = accent
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        q.question,
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onSurface
                    )

                    Spacer(modifier = Modifier.height(6.dp))

                    // Highlighting compares the correct option letter with an exact uppercase
                    // string. A value such as "a" or "E" leaves all four options plain. The
                    // correct option is styled the same whether or not the question was answered
                    // correctly.
                    Text(
                        "A) ${q.optionA}",
                        fontSize = 12.sp,
                        fontWeight = if (q.correctOption == "A") FontWeight.Bold else FontWeight.Normal,
                        color = if (q.correctOption == "A") Color(0xFF2E7D32) else Color.DarkGray
                    )
                    Text(
                        "B) ${q.optionB}",
                        fontSize = 12.sp,
                        fontWeight = if (q.correctOption == "B") FontWeight.Bold else FontWeight.Normal,
                        color = if (q.correctOption == "B") Color(0xFF2E7D32) else Color.DarkGray
                    )
                    Text(
                        "C) ${q.optionC}",
                        fontSize = 12.sp,
                        fontWeight = if (q.correctOption == "C") FontWeight.Bold else FontWeight.Normal,
                        color = if (q.correctOption == "C") Color(0xFF2E7D32) else Color.DarkGray
                    )
                    Text(
                        "D) ${q.optionD}",
                        fontSize = 12.sp,
                        fontWeight = if (q.correctOption == "D") FontWeight.Bold else FontWeight.Normal,
                        color = if (q.correctOption == "D") Color(0xFF2E7D32) else Color.DarkGray
                    )

                    // isNullOrBlank skips a null, empty or whitespace-only explanation, so no
                    // spacer or empty gray box is drawn for it.
                    if (!q.explanation.isNullOrBlank()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            "Explanation: ${q.explanation}",
                            fontSize = 12.sp,
                            color = Color.DarkGray,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    Color.LightGray.copy(alpha = 0.2f),
                                    RoundedCornerShape(4.dp)
                                )
                                .padding(8.dp)
                        )
                    }
                }
            }
        }
    }
}
