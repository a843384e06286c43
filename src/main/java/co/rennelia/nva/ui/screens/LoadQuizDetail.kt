package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.McqQuestion
import co.rennelia.nva.data.RetrofitClient

/**
 * Loads quiz detail from the API. Tries MCQ set endpoint first, then mega test.
 * On success sets [questionsList], on error prints the stack trace and always sets [loadingDetail]=false.
 */
internal suspend fun loadQuizDetail(quizId: Int, questionsList: MutableState<List<McqQuestion>>, loadingDetail: MutableState<Boolean>) {
    try {
        val detail = try {
            RetrofitClient.apiService.getMcqSetDetail(quizId)
        } catch (e: Exception) {
            // Any MCQ failure falls back to mega test; if that also throws, the outer catch takes
            // it.
            RetrofitClient.apiService.getMegaTestDetail(quizId)
        }
        questionsList.value = detail.questions
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Runs on success and on a caught error alike, so loading always ends.
        loadingDetail.value = false
    }
}
