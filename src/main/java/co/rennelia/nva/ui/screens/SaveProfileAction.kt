/*
 * Checks the profile edit form and, if it passes, sends the changes in a coroutine and stores the
 * returned student. It works as a plain () -> Unit click handler and shares Compose state holders
 * with the screen: saving drives the button spinner, saveError shows messages and showEditDialog
 * closes the dialog. The checks run before launch, so a rejected form never sets saving.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient
import co.rennelia.nva.data.Student
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SaveProfileAction(
    private val scope: CoroutineScope,
    private val editName: MutableState<String>,
    private val saveError: MutableState<String?>,
    private val editPassword: MutableState<String>,
    private val saving: MutableState<Boolean>,
    private val preferencesManager: PreferencesManager,
    private val editPhone: MutableState<String>,
    private val showEditDialog: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val studentProfile: MutableState<Student?>,
) : () -> Unit {
    override fun invoke() {
        if (editName.value.isBlank()) {
            saveError.value = "Name cannot be empty"
            return
        }
        // An empty password counts as unchanged. Only non-empty values under 8 characters, such as
        // a 5-character one, are rejected.
        if (editPassword.value.isNotEmpty() && editPassword.value.length < 8) {
            saveError.value = "Password must be at least 8 characters"
            return
        }

        saving.value = true
        saveError.value = null

        scope.launch {
            try {
                val updates = mutableMapOf<String, String>(
                    "name" to editName.value,
                    "phone" to editPhone.value
                )
                // The password is added only when filled, so a blank field leaves it out of the
                // request.
                if (editPassword.value.isNotEmpty()) {
                    updates["password"] = editPassword.value
                }

                val updatedStudent = RetrofitClient.apiService.updateProfile(updates)
                preferencesManager.saveStudent(updatedStudent)

                // Close dialog and refresh
                showEditDialog.value = false
                fetchProfile(scope, loading, preferencesManager, studentProfile, editName, editPhone, editPassword)
            } catch (e: Exception) {
                // Falls back to the fixed text when the exception has no message.
                saveError.value = e.message ?: "Failed to save profile details"
            } finally {
                // Runs on both success and failure, so the spinner clears even when updateProfile
                // throws.
                saving.value = false
            }
        }
    }
}
