/*
 * Builds the profile screen from remembered state holders: the student, the edit fields, the
 * dialog and saving flags, and the dark-mode switch. A one-time effect gives fetchProfile the
 * scope, the loading flag, the student holder and the edit fields, and a top progress bar shows
 * while loading is true. The edit dialog reads and writes the same holders. SaveProfileAction
 * receives those holders plus the error, saving and dialog flags, so one press can touch all of
 * them. Log out clears the stored session first and then calls onSessionExpired, so the caller
 * takes over with no session left behind.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.Student
import coil.compose.AsyncImage

/**
 * The student's profile with its edit dialog, dark mode, theme and pattern settings, and log out.
 * The stored student shows at once and is replaced when the server's copy arrives.
 */
@Composable
fun ProfileScreen(preferencesManager: PreferencesManager, onSessionExpired: () -> Unit) {
    // The scope belongs to this composition, so coroutines launched in it are cancelled when the
    // screen leaves. fetchProfile and SaveProfileAction both receive it.
    val scope = rememberCoroutineScope()
    // Seeded from the stored student so the header can render before any reply arrives. When
    // nothing is stored it is null: the avatar shows an empty initial and the name block is
    // skipped.
    val studentProfile = remember { mutableStateOf<Student?>(preferencesManager.getStudent()) }
    // Starts true so the progress bar shows from the first frame. In this screen only fetchProfile
    // and SaveProfileAction receive the holder, so only they can clear it.
    val loading = remember { mutableStateOf(true) }
    // These are seeded once, and remember has no key, so they are not re-derived when
    // studentProfile changes. They change only through typing or through fetchProfile and
    // SaveProfileAction. A missing name or phone gives an empty field.
    val editName = remember { mutableStateOf(studentProfile.value?.name ?: "") }
    val editPhone = remember { mutableStateOf(studentProfile.value?.phone ?: "") }
    // Never prefilled from the student. It starts empty, and the label marks it optional.
    val editPassword = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val showEditDialog = remember { mutableStateOf(false) }
    // Null hides the red error line at the top of the dialog.
    val saveError = remember { mutableStateOf<String?>(null) }
    // While true, the Save button is disabled, Cancel is disabled and outside taps do not dismiss
    // the dialog. A pending save therefore cannot be submitted twice or lose its dialog midway.
    val saving = remember { mutableStateOf(false) }
    // This is a local copy so the switch redraws at once; setDarkMode in the switch callback
    // persists each change.
    val isDark = remember { mutableStateOf(preferencesManager.isDarkMode()) }

    // Keyed on Unit, so it runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        fetchProfile(scope, loading, preferencesManager, studentProfile, editName, editPhone, editPassword)
    }

    // The whole page scrolls, so the settings cards and Log out stay reachable on short screens.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        if (loading.value) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        // Read once per recomposition, so the avatar and the name block both use the same snapshot
        // of the student.
        val student = studentProfile.value
        Box(
            modifier = Modifier.fillMaxWidth().height(160.dp).clip(CurvedBottomShape()).background(MaterialTheme.colorScheme.primary),
            contentAlignment = Alignment.Center
        ) {
            // Without a photo URL, or without any student, a white circle shows the name's first
            // character in upper case, so a name starting with "a" shows "A". An empty name or no
            // student shows nothing in the circle.
            if (student?.profilePhotoUrl != null) {
                AsyncImage(
                    model = student.profilePhotoUrl,
                    contentDescription = "Profile photo",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(96.dp).clip(CircleShape)
                )
            } else {
                Box(modifier = Modifier.size(96.dp).clip(CircleShape).background(Color.White), contentAlignment = Alignment.Center) {
                    Text(student?.name?.take(1)?.uppercase() ?: "", fontSize = 40.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                }
            }
        }
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // With no student, only the Edit Profile button remains in this block.
            if (student != null) {
                Text(student.name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
                Text(student.email, color = Color.Gray)
                // The phone line is omitted when the student has no phone.
                student.phone?.let { Text(it, color = Color.Gray) }
                Text("Joined ${student.createdAt}", fontSize = 12.sp, color = Color.Gray)
            }
            Spacer(Modifier.height(12.dp))
            // The dialog opens on the current edit-field values. Cancel never resets them, so
            // reopening shows whatever was typed before.
            OutlinedButton(onClick = { showEditDialog.value = true }) { Text("Edit Profile") }
        }

        Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Dark Mode", fontWeight = FontWeight.Bold)
                // The local state and the stored preference are written together, so the switch
                // and the saved setting stay in step.
                Switch(checked = isDark.value, onCheckedChange = {
                    isDark.value = it
                    preferencesManager.setDarkMode(it)
                })
            }
        }

        Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            // The settings holder is remembered, so it is built once while this screen stays
            // composed, with the first preferencesManager. Its invoke() then runs inside the card
            // content on each recomposition.
            with(remember { ThemeAndPatternSettings(preferencesManager) }) { invoke() }
        }

        // clearSession runs before onSessionExpired, so the session is already gone when the
        // caller reacts.
        Button(
            onClick = {
                preferencesManager.clearSession()
                onSessionExpired()
            },
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD32F2F)),
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) {
            Text("Log out")
        }
    }

    // The dialog is composed outside the scrolling column, so it overlays the page instead of
    // scrolling with it.
    if (showEditDialog.value) {
        AlertDialog(
            onDismissRequest = { if (!saving.value) showEditDialog.value = false },
            title = { Text("Edit Profile") },
            text = {
                Column {
                    // A save error appears above the fields and stays until something clears
                    // saveError.
                    saveError.value?.let { Text(it, color = Color.Red, fontSize = 12.sp, modifier = Modifier.padding(bottom = 8.dp)) }
                    OutlinedTextField(value = editName.value, onValueChange = { editName.value = it }, label = { Text("Full Name") }, singleLine = true)
                    OutlinedTextField(value = editPhone.value, onValueChange = { editPhone.value = it }, label = { Text("Phone") }, singleLine = true)
                    // The field is masked unless passwordVisible is true, and the same flag picks
                    // the trailing icon.
                    OutlinedTextField(
                        value = editPassword.value,
                        onValueChange = { editPassword.value = it },
                        label = { Text("New Password (optional)") },
                        singleLine = true,
                        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                        trailingIcon = {
                            IconButton(onClick = TogglePasswordVisibility(passwordVisible)) {
                                // The icon shows the current state and its description names the
                                // action: while visible it shows the Visibility icon labelled
                                // "Hide password". The returned content is invoked at once.
                                PasswordVisibilityIcon(
                                    if (passwordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                    if (passwordVisible.value) "Hide password" else "Show password"
                                )()
                            }
                        }
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = SaveProfileAction(scope, editName, saveError, editPassword, saving, preferencesManager, editPhone, showEditDialog, loading, studentProfile),
                    enabled = !saving.value
                ) { SaveButtonContent(saving) }
            },
            dismissButton = {
                TextButton(onClick = { showEditDialog.value = false }, enabled = !saving.value) { Text("Cancel") }
            }
        )
    }
}
