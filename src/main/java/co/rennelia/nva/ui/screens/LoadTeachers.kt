/*
 * Fetches the home feed once, keeps only active or status-less teachers, and writes them into
 * state owned by the caller. On failure it shows a short toast and leaves the previous list in
 * place.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import co.rennelia.nva.data.RetrofitClient
import co.rennelia.nva.data.Teacher

suspend fun loadTeachers(
    context: Context,
    teachers: MutableState<List<Teacher>>,
    loading: MutableState<Boolean>
) {
    try {
        val response = RetrofitClient.apiService.getHomeFeed()
        // Teachers without a status are treated as active.
        teachers.value = response.teachers.filter {
            // The match is case-sensitive, so a status of "active" is dropped.
            it.status == "Active" || it.status.isNullOrEmpty()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "Failed to load faculty list", Toast.LENGTH_SHORT).show()
    } finally {
        // Runs on success and on failure, so the caller's loading flag is cleared either way.
        loading.value = false
    }
}
