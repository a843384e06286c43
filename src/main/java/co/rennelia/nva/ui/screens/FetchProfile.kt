package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient
import co.rennelia.nva.data.Student
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the profile from the server, stores it, and refills the edit fields with the password left
 * empty. A failure keeps what is shown.
 */
internal fun fetchProfile(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    preferencesManager: PreferencesManager,
    studentProfile: MutableState<Student?>,
    editName: MutableState<String>,
    editPhone: MutableState<String>,
    editPassword: MutableState<String>
) {
    scope.launch {
        try {
            val profile = RetrofitClient.apiService.getProfile()
            preferencesManager.saveStudent(profile)
            studentProfile.value = profile
            editName.value = profile.name
            editPhone.value = profile.phone ?: ""
            editPassword.value = ""
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            loading.value = false
        }
    }
}
