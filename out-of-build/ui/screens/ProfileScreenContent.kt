/*
 * Shows a form for editing a student's name, phone and password, and saves it through
 * PreferencesManager. Each field reads from and writes to a MutableState passed in by the caller,
 * so the caller owns the draft values, the dialog-visibility flag and the error text. Pressing
 * Save starts a coroutine on the given scope. It checks the draft, calls updateProfile, and on
 * success replaces studentProfile, stores the role and name, and closes the dialog. On failure it
 * shows the error message instead. The saving flag is set while that coroutine runs, disabling the
 * button and showing a spinner in place of its label.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.Student

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Declared as a ColumnScope extension but lays its content out in its own padded Column. The
 * caller must fill editName, editPhone and editPassword before showing it, because the fields
 * display exactly those values.
 */
@Composable
private fun ColumnScope.ProfileScreenContent(
    editName: MutableState<String>,
    editPhone: MutableState<String>,
    editPassword: MutableState<String>,
    editPasswordVisible: MutableState<Boolean>,
    showEditDialog: MutableState<Boolean>,
    saveError: MutableState<String?>,
    scope: CoroutineScope,
    saving: MutableState<Boolean>,
    preferencesManager: PreferencesManager,
    loading: MutableState<Boolean>,
    studentProfile: MutableState<Student>
) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "Edit Profile Details", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(16.dp))

        // A null saveError shows nothing. Any string from the checks or from a failed update
        // appears here above the fields until the next Save clears it.
        saveError.value?.let {
            Text(it, color = Color.Red, fontSize = 12.sp, modifier = Modifier.padding(bottom = 8.dp))
        }

        OutlinedTextField(
            value = editName.value,
            onValueChange = { editName.value = it },
            label = { Text("Trainee name") },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                focusedBorderColor = Color(0xFF673AB7),
                unfocusedBorderColor = Color.DarkGray
            )
        )

        Spacer(Modifier.height(10.dp))

        OutlinedTextField(
            value = editPhone.value,
            onValueChange = { editPhone.value = it },
            label = { Text("Phone number") },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                focusedBorderColor = Color(0xFF673AB7),
                unfocusedBorderColor = Color.DarkGray
            )
        )

        Spacer(Modifier.height(10.dp))

        // When editPasswordVisible is true the password shows as plain text with the Visibility
        // icon. When false it is masked and the icon is VisibilityOff. The icon button flips the
        // flag.
        OutlinedTextField(
            value = editPassword.value,
            onValueChange = { editPassword.value = it },
            label = { Text("Password") },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
            trailingIcon = {
                IconButton(onClick = { editPasswordVisible.value = !editPasswordVisible.value }) {
                    Icon(
                        if (editPasswordVisible.value) Icons.Filled.Visibility
                        else Icons.Filled.VisibilityOff,
                        contentDescription = ""
                    )
                }
            },
            visualTransformation = if (editPasswordVisible.value)
                VisualTransformation.None
            else
                PasswordVisualTransformation(),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                focusedBorderColor = Color(0xFF673AB7),
                unfocusedBorderColor = Color.DarkGray
            )
        )

        Spacer(Modifier.height(20.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Cancel only hides the dialog. The draft values and any saveError keep their
            // contents.
            TextButton(onClick = { showEditDialog.value = false }) {
                Text("Cancel")
            }
            Spacer(Modifier.width(10.dp))
            Button(
                onClick = {
                    scope.launch {
                        // The saving flag is raised before the checks, so the button is disabled
                        // at once. Each early return below must lower it again, or the button
                        // stays disabled with no way to retry.
                        saving.value = true
                        saveError.value = null
                        // The checks run in order (blank name, name without a space, blank
                        // password) and the first one that fails sets the message and stops. For
                        // example, "  Lan  " trims to "Lan", which is not blank but has no space,
                        // so it gets the space message. The phone value is not checked.
                        val trimmedName = editName.value.trim()
                        if (trimmedName.isBlank()) {
                            saveError.value = "Trainee name is required"
                            saving.value = false
                            return@launch
                        }
                        if (!trimmedName.contains(" ")) {
                            saveError.value = "Name must contain space(s), for example: Nguyen Van A"
                            saving.value = false
                            return@launch
                        }
                        if (editPassword.value.isBlank()) {
                            saveError.value = "Password cannot be empty"
                            saving.value = false
                            return@launch
                        }
                        // The student's studentId is used as the account id. The returned value is
                        // handled with onSuccess and onFailure, so exactly one of the two branches
                        // below runs.
                        val apiResult = preferencesManager.updateProfile(
                            accountId = studentProfile.value.studentId,
                            name = editName.value,
                            password = editPassword.value,
                            phone = editPhone.value
                        )
                        // On success, the Student is rebuilt from the returned account with
                        // accountId in both of the first two positions, followed by name, email,
                        // department and phone. The session is then re-saved with the role's enum
                        // name, and the user name is stored, before the dialog closes. On failure,
                        // the error message is shown, or "Failed to save" if the message is null.
                        apiResult.onSuccess { updatedAccount ->
                            studentProfile.value = Student(
                                updatedAccount.accountId,
                                updatedAccount.accountId,
                                updatedAccount.name,
                                updatedAccount.email,
                                updatedAccount.department,
                                updatedAccount.phone
                            )
                            preferencesManager.saveLoginSession(updatedAccount.role.name)
                            preferencesManager.saveUserName(updatedAccount.name)
                            showEditDialog.value = false
                        }.onFailure { error ->
                            saveError.value = error.message ?: "Failed to save"
                        }
                        // Runs after either branch, so the button is enabled again whether the
                        // update succeeded or failed.
                        saving.value = false
                    }
                },
                enabled = !saving.value
            ) {
                // While saving is true the label is replaced by a small white spinner, and the
                // button is disabled at the same time through enabled.
                if (saving.value) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = Color.White)
                else Text("Save")
            }
        }
    }
}
