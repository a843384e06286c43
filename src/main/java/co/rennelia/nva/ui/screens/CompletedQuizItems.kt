/*
 * Supplies a LazyListScope builder that adds one quiz detail row for each stored id, reading that
 * quiz's score, title, question total and detail text from preferences.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import co.rennelia.nva.data.PreferencesManager

/**
 * Adds one [QuizDetailItem] row per completed quiz id; ids that are not numbers are shown as quiz 0.
 */
internal class CompletedQuizItems(
    private val completedQuizIds: List<String>,
    private val preferencesManager: PreferencesManager
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Each list entry becomes its own row, so a repeated id gives repeated rows.
        scope.items(completedQuizIds) { quizIdText ->
            val quizId = quizIdText.toIntOrNull() ?: 0
            // All four lookups use the parsed id, so every non-numeric id reads the same quiz 0
            // data.
            val score = preferencesManager.getQuizScore(quizId)
            val title = preferencesManager.getQuizTitle(quizId)
            val total = preferencesManager.getQuizTotalQuestions(quizId)
            val detail = preferencesManager.getQuizDetail(quizId)
            QuizDetailItem(quizId, title, score, total, detail)
        }
    }
}
