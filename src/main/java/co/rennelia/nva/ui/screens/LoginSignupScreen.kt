/*
 * Renders the login and registration screen: a drawn student face, a tab switch between the two
 * forms, text fields with inline errors, and a raised submit button. Focus changes in the fields
 * set flags that drive StudentCartoon's eyes and mouth. Pressing the button runs handleAuth, which
 * validates the active tab, calls the login or register endpoint in a coroutine, and on success
 * replaces the stored session through PreferencesManager and then calls onLoginSuccess. Any
 * failure is turned into a readable message by parseError and shown in the error card. A one-time
 * settings fetch fills the contact shown under the login form.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.PreferencesManager
import co.rennelia.nva.data.RetrofitClient
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Draws the face in raw pixel offsets from the canvas centre. isHidingEyes takes priority over
 * isWriting for the eyes, while the mouth depends only on isWriting.
 */
@Composable
fun StudentCartoon(isWriting: Boolean, isHidingEyes: Boolean) {
    // The padding sits inside the 110 dp size, so the drawing area is 102 dp square; at density
    // 2.0 that is 204 px, giving cx = 102 and cy = 114. The float offsets below are pixels, so the
    // face's size relative to the canvas changes with screen density.
    Canvas(modifier = Modifier.size(110.dp).padding(4.dp)) {
        val cx = size.width / 2
        // Moving the centre down 12 px leaves room above the head for the cap, whose top point is
        // 120 px above cy.
        val cy = size.height / 2 + 12f
        
        // Ears
        drawCircle(color = Color(0xFFFFD180), center = Offset(cx - 92f, cy), radius = 12f)
        // Each ear spans cx±80 to cx±104, so the head (radius 86), drawn next, covers the inner 6
        // px and only the outer part of each ear stays visible.
        drawCircle(color = Color(0xFFFFD180), center = Offset(cx + 92f, cy), radius = 12f)
        
        // Head
        drawCircle(color = Color(0xFFFFD180), center = Offset(cx, cy), radius = 86f)
        
        // Dark upper half of the head
        val capColor = Color(0xFF3E2723)
        // Angles run clockwise from 3 o'clock, so a 180° start with a 180° sweep passes through 12
        // o'clock and fills the top half. The 172 px box starting 86 px up and left of the centre
        // matches the head circle exactly.
        drawArc(
            color = capColor,
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = true,
            topLeft = Offset(cx - 86f, cy - 86f),
            size = androidx.compose.ui.geometry.Size(172f, 172f)
        )
        
        // Cap top
        val cap = Path().apply {
            // The four points form a flat diamond 148 px wide and 60 px tall, centred 90 px above
            // cy, drawn over the dark upper half of the head.
            moveTo(cx, cy - 120f)
            lineTo(cx + 74f, cy - 90f)
            lineTo(cx, cy - 60f)
            lineTo(cx - 74f, cy - 90f)
            close()
        }
        // Drawn after the dark half-head so the diamond sits on top of it; the band below then
        // covers the diamond's middle from cy-90 to cy-68.
        drawPath(cap, color = Color(0xFF212121))
        
        // Cap base band
        drawRect(
            color = Color(0xFF212121),
            topLeft = Offset(cx - 38f, cy - 90f),
            size = androidx.compose.ui.geometry.Size(76f, 22f)
        )
        
        // Tassel hanging from the cap
        drawLine(
            color = Color(0xFFFFD54F),
            start = Offset(cx, cy - 90f),
            end = Offset(cx - 50f, cy - 70f),
            strokeWidth = 3.5f
        )
        // The bead sits at the free end of the tassel line, which starts at the cap's centre
        // point.
        drawCircle(color = Color(0xFFFFD54F), center = Offset(cx - 50f, cy - 70f), radius = 7f)
        
        // Eyes depend on state
        if (isHidingEyes) {
            // Closed eyes curving upward
            val leftEye = Path().apply {
                // The control point is 13 px above both endpoints (smaller y is higher on screen),
                // so each curve bulges upward. Each curve spans 24 px centred on cx±28, the same
                // centres as the lenses.
                moveTo(cx - 40f, cy - 5f)
                quadraticBezierTo(cx - 28f, cy - 18f, cx - 16f, cy - 5f)
            }
            drawPath(leftEye, color = Color(0xFF3E2723), style = Stroke(width = 5.5f, cap = androidx.compose.ui.graphics.StrokeCap.Round))
            
            val rightEye = Path().apply {
                moveTo(cx + 16f, cy - 5f)
                quadraticBezierTo(cx + 28f, cy - 18f, cx + 40f, cy - 5f)
            }
            drawPath(rightEye, color = Color(0xFF3E2723), style = Stroke(width = 5.5f, cap = androidx.compose.ui.graphics.StrokeCap.Round))
        } else if (isWriting) {
            // Closed eyes curving downward
            val leftEye = Path().apply {
                // These are the upward curves mirrored: the control point is 12 px below the
                // endpoints, so the curves sag downward.
                moveTo(cx - 40f, cy - 14f)
                quadraticBezierTo(cx - 28f, cy - 2f, cx - 16f, cy - 14f)
            }
            drawPath(leftEye, color = Color(0xFF3E2723), style = Stroke(width = 5.5f, cap = androidx.compose.ui.graphics.StrokeCap.Round))
            
            val rightEye = Path().apply {
                moveTo(cx + 16f, cy - 14f)
                quadraticBezierTo(cx + 28f, cy - 2f, cx + 40f, cy - 14f)
            }
            drawPath(rightEye, color = Color(0xFF3E2723), style = Stroke(width = 5.5f, cap = androidx.compose.ui.graphics.StrokeCap.Round))
        } else {
            // Open round eyes
            drawCircle(color = Color(0xFF3E2723), center = Offset(cx - 28f, cy - 10f), radius = 7.5f)
            // The lens frames drawn next use these same centres with radius 22, so their inner
            // edges fall at cx±6, which is exactly where the bridge line starts and ends.
            drawCircle(color = Color(0xFF3E2723), center = Offset(cx + 28f, cy - 10f), radius = 7.5f)
        }
        
        // Glasses frames over the eyes
        val borderFrame = Color(0xFF212121)
        
        // Left lens frame
        drawCircle(
            color = borderFrame,
            center = Offset(cx - 28f, cy - 10f),
            radius = 22f,
            style = Stroke(width = 3.5f)
        )
        
        // Right lens frame
        drawCircle(
            color = borderFrame,
            center = Offset(cx + 28f, cy - 10f),
            radius = 22f,
            style = Stroke(width = 3.5f)
        )
        
        // Connecting glasses bridge
        drawLine(
            color = borderFrame,
            start = Offset(cx - 6f, cy - 10f),
            end = Offset(cx + 6f, cy - 10f),
            strokeWidth = 3.5f
        )
        
        // With startAngle 0 and a 180° sweep, the arc covers the lower half of a 36×26 px oval
        // whose top edge is at cy+18. useCenter fills it into a half-oval that opens downward.
        if (isWriting) {
            // Open mouth while writing
            drawArc(
                color = Color(0xFFD84315),
                startAngle = 0f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = Offset(cx - 18f, cy + 18f),
                size = androidx.compose.ui.geometry.Size(36f, 26f)
            )
        } else {
            // Smiling mouth curve
            val mouth = Path().apply {
                // The control point is 8 px below the endpoints, so the line curves down into a
                // smile centred on cx.
                moveTo(cx - 14f, cy + 22f)
                quadraticBezierTo(cx, cy + 30f, cx + 14f, cy + 22f)
            }
            drawPath(mouth, color = Color(0xFF3E2723), style = Stroke(width = 4.5f, cap = androidx.compose.ui.graphics.StrokeCap.Round))
        }
    }
}

/**
 * Holds all form, focus, error and loading state in remembered Compose state, so it lasts across
 * recompositions while the screen stays in composition. onLoginSuccess is called only after a
 * successful login or registration has been saved.
 */
@Composable
fun LoginSignupScreen(
    preferencesManager: PreferencesManager,
    onLoginSuccess: () -> Unit
) {
    // Selects which fields are shown, which validator handleAuth runs, which endpoint it calls,
    // and the header, tab and button texts.
    var isLoginTab by remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()
    
    // Form fields, shared by both tabs
    var signupName by remember { mutableStateOf("") }
    // email and password are used by both tabs, so text typed on one tab is still there after
    // switching and is sent by whichever request runs next.
    var email by remember { mutableStateOf("") }
    var signupPhone by remember { mutableStateOf("") }
    var signupCity by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var signupConfirmPassword by remember { mutableStateOf("") }
    
    // Each password field has its own visibility flag, so revealing one leaves the other masked.
    var isPasswordVisible by remember { mutableStateOf(false) }
    var isConfirmPasswordVisible by remember { mutableStateOf(false) }
    
    // Focus tracking per field
    var isNameFocused by remember { mutableStateOf(false) }
    var isEmailFocused by remember { mutableStateOf(false) }
    var isSignupPhoneFocused by remember { mutableStateOf(false) }
    var isSignupCityFocused by remember { mutableStateOf(false) }
    var isPasswordFocused by remember { mutableStateOf(false) }
    var isSignupConfirmPasswordFocused by remember { mutableStateOf(false) }
    
    // Cartoon mood flags derived from focus
    val isWriting = isNameFocused || isEmailFocused || isSignupPhoneFocused || isSignupCityFocused
    // Password focus hides the eyes; focus on any other field shows the writing face. The cartoon
    // reads the eye flag first, so if both flags were true at once the hidden eyes would win.
    val isHidingEyes = isPasswordFocused || isSignupConfirmPasswordFocused
    
    // Inline red-highlighted errors
    var fieldErrorName by remember { mutableStateOf<String?>(null) }
    var fieldErrorEmail by remember { mutableStateOf<String?>(null) }
    var fieldErrorPhone by remember { mutableStateOf<String?>(null) }
    var fieldErrorCity by remember { mutableStateOf<String?>(null) }
    var fieldErrorPassword by remember { mutableStateOf<String?>(null) }
    var fieldErrorConfirmPassword by remember { mutableStateOf<String?>(null) }
    // Set only by handleAuth: cleared at the start of each attempt and filled from parseError when
    // the request fails.
    var globalError by remember { mutableStateOf<String?>(null) }
    
    var loading by remember { mutableStateOf(false) }
    // Shown in the forgot-password note until the settings fetch below replaces it.
    var contactInfo by remember { mutableStateOf("the Academy Administrator") }

    // Fetch the configured academy contact information from the backend
    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition. Any failure keeps the default, including a
        // network error or a contact_phone value that is not a String, which makes the cast throw.
        try {
            val resp = RetrofitClient.apiService.getSettings()
            // A blank phone value also keeps the default text rather than showing empty
            // parentheses in the note.
            if (resp.containsKey("contact_phone")) {
                val phone = resp["contact_phone"] as String
                if (phone.isNotBlank()) {
                    contactInfo = phone
                }
            }
        } catch (_: Exception) {
            // Silently fall back to the default text
        }
    }

    val headerTextStyle = MaterialTheme.typography.headlineMedium
    
    // High-contrast text style and colors for the inputs
    val inputTextStyle = TextStyle(
        color = Color.Black, 
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal
    )
    // Only the text and border colours are overridden; every other colour keeps the Material
    // default.
    val customInputColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Color.Black,
        unfocusedTextColor = Color.Black,
        focusedBorderColor = Color(0xFF2E7D32),
        unfocusedBorderColor = Color.LightGray
    )

    // Checks both fields without an early return so both errors can appear together. It clears
    // only the email and password errors; errors left on the register-only fields stay set and
    // show again when the user switches back.
    fun validateLogin(): Boolean {
        var valid = true
        if (email.isBlank()) {
            fieldErrorEmail = "Email or Phone is required"
            valid = false
        } else {
            fieldErrorEmail = null
        }
        if (password.isBlank()) {
            fieldErrorPassword = "Password is required"
            valid = false
        } else {
            fieldErrorPassword = null
        }
        return valid
    }

    // Every check runs with no early return, so all failing fields show their errors at once.
    // Email is not checked here, matching its "Optional" label on this tab; an error the login tab
    // left on it is cleared.
    fun validateSignUp(): Boolean {
        var valid = true
        fieldErrorEmail = null
        if (signupName.isBlank()) {
            fieldErrorName = "Full name is required"
            valid = false
        } else {
            fieldErrorName = null
        }
        // City is not checked here, so it can be sent as an empty string.
        if (signupPhone.isBlank()) {
            fieldErrorPhone = "Phone number is required"
            valid = false
        } else {
            fieldErrorPhone = null
        }
        // The blank check comes first, so an empty password shows "required" and not the length
        // error. "abc12" has length 5 and fails; "abc123" passes.
        if (password.isBlank()) {
            fieldErrorPassword = "Password is required"
            valid = false
        } else if (password.length < 6) {
            fieldErrorPassword = "Password must be at least 6 characters"
            valid = false
        } else {
            fieldErrorPassword = null
        }
        // The comparison is exact and runs even when the password failed above. When both fields
        // are blank, only the password error shows, because "" equals "".
        if (password != signupConfirmPassword) {
            fieldErrorConfirmPassword = "Passwords do not match"
            valid = false
        } else {
            fieldErrorConfirmPassword = null
        }
        return valid
    }

    // Maps a failure to text for the error card. The IOException branch covers connection
    // failures. An HTTP error shows the server's JSON "error" field when the body has one.
    fun parseError(e: Exception): String {
        return when (e) {
            is IOException -> "No internet connection. Please check your network and try again."
            is HttpException -> {
                try {
                    // An OkHttp response body can be read only once, so the text is taken a single
                    // time here and then parsed.
                    val errorBody = e.response()?.errorBody()?.string()
                    if (errorBody != null) {
                        // A body that is not valid JSON makes this constructor throw, which falls
                        // to the "unexpected" message. For example, {"error":"Invalid
                        // credentials"} shows that text, while {"message":"x"} shows "Server
                        // returned an error.".
                        val json = JSONObject(errorBody)
                        json.optString("error", "Server returned an error.")
                    } else {
                        "Server error: ${e.code()}"
                    }
                } catch (ex: Exception) {
                    "An unexpected error occurred."
                }
            }
            else -> e.message ?: "An error occurred."
        }
    }

    // Runs after the button's press animation. It clears the old global error, validates the
    // current tab, and returns without any network call if validation fails, so loading is never
    // set in that case.
    fun handleAuth() {
        globalError = null
        
        if (isLoginTab) {
            if (!validateLogin()) return
            // loading is set before the coroutine starts, so the spinner appears, and the button
            // is disabled, on the same frame as the tap.
            loading = true
            coroutineScope.launch {
                try {
                    // The single identifier field is always sent under the "email" key, whether
                    // the user typed an email or a phone number.
                    val req = mapOf(
                        "email" to email,
                        "password" to password,
                        "device_id" to preferencesManager.getDeviceId()
                    )
                    // The request runs in the screen's composition scope, so it is cancelled if
                    // the screen leaves composition before the response arrives.
                    val resp = RetrofitClient.apiService.login(req)
                    // Replace any previous session
                    preferencesManager.clearSession()
                    // The old session is cleared first so that the clear cannot erase the token
                    // and student saved here.
                    preferencesManager.saveToken(resp.token)
                    preferencesManager.saveStudent(resp.student)
                    // Called only after the token and student are stored, so the next screen can
                    // read them.
                    onLoginSuccess()
                } catch (e: Exception) {
                    globalError = parseError(e)
                } finally {
                    // Runs on success and on failure alike, so the button is always re-enabled
                    // once the request ends.
                    loading = false
                }
            }
        } else {
            if (!validateSignUp()) return
            loading = true
            coroutineScope.launch {
                try {
                    // Email and city go out as typed, which can be empty strings, since the
                    // register validator checks neither of them.
                    val req = mapOf(
                        "name" to signupName,
                        "email" to email,
                        "phone" to signupPhone,
                        "city" to signupCity,
                        "password" to password,
                        "device_id" to preferencesManager.getDeviceId()
                    )
                    val resp = RetrofitClient.apiService.register(req)
                    // Replace any previous session
                    preferencesManager.clearSession()
                    preferencesManager.saveToken(resp.token)
                    preferencesManager.saveStudent(resp.student)
                    // As with login, navigation happens only after the new session has been saved.
                    onLoginSuccess()
                } catch (e: Exception) {
                    globalError = parseError(e)
                } finally {
                    loading = false
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFAFAFA))
    ) {
        // Scrolling lets the taller register form fit on short screens; Center arrangement keeps
        // the content centred when it is shorter than the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // 1. Header
            StudentCartoon(isWriting, isHidingEyes)
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = if (isLoginTab) "Welcome Back" else "Create Account",
                style = headerTextStyle,
                color = Color(0xFF1E293B),
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = if (isLoginTab) "Sign in to continue your lessons" else "Register to start learning with us",
                style = MaterialTheme.typography.bodyMedium,
                color = Color(0xFF475569),
                fontWeight = FontWeight.SemiBold
            )
            
            Spacer(modifier = Modifier.height(24.dp))

            // 2. Tab switcher
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color(0xFFF1F5F9)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Login Option Pill
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(24.dp))
                        .background(if (isLoginTab) Color(0xFF2E7D32) else Color.Transparent)
                        .clickable { isLoginTab = true },
                    contentAlignment = Alignment.Center
                ) {
                    // Tapping a pill only flips isLoginTab. Field values and field errors stay as
                    // they are; the global error stays until the next submit.
                    Text(
                        text = "Login",
                        color = if (isLoginTab) Color.White else Color(0xFF64748B),
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp
                    )
                }
                
                // Sign Up Option Pill
                Box(
                    modifier = Modifier
                        .weight(1.3f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(24.dp))
                        .background(if (!isLoginTab) Color(0xFF2E7D32) else Color.Transparent)
                        .clickable { isLoginTab = false },
                    contentAlignment = Alignment.Center
                ) {
                    // This pill's weight of 1.3 against the login pill's 1 gives it 1.3/2.3 of the
                    // row. On a 300 dp row that is about 170 dp, against about 130 dp for Login.
                    Text(
                        text = "Register Now",
                        color = if (!isLoginTab) Color.White else Color(0xFF64748B),
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
            
            // Error card
            if (globalError != null) {
                // Shown only while globalError is set, above the first field of either tab.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFFFEBEE))
                ) {
                    Text(
                        text = globalError!!,
                        modifier = Modifier.padding(12.dp),
                        color = Color.Red,
                        fontSize = 12.sp
                    )
                }
            }
            
            // 3. Form inputs
            if (!isLoginTab) {
                // The name field exists only on the register tab, so its focus flag can trigger
                // the writing face only there.
                OutlinedTextField(
                    value = signupName,
                    onValueChange = { signupName = it },
                    modifier = Modifier.fillMaxWidth().onFocusChanged { isNameFocused = it.isFocused },
                    label = { Text(text = "Full Name") },
                    leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) },
                    textStyle = inputTextStyle,
                    singleLine = true,
                    isError = fieldErrorName != null,
                    colors = customInputColors
                )
                if (fieldErrorName != null) {
                    // align(Alignment.Start) overrides the column's centring so the error sits
                    // under the field's left edge; the same pattern is used for every field error
                    // below.
                    Text(text = fieldErrorName!!, color = Color.Red, fontSize = 11.sp, modifier = Modifier.align(Alignment.Start).padding(start = 8.dp, top = 2.dp))
                }
                Spacer(modifier = Modifier.height(12.dp))
            }

            // The label and icon change with the tab, but the value, error and email keyboard stay
            // the same for both tabs, including when the user enters a phone number to log in.
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                modifier = Modifier.fillMaxWidth().onFocusChanged { isEmailFocused = it.isFocused },
                label = { Text(text = if (isLoginTab) "Email or Phone Number" else "Email Address (Optional)") },
                leadingIcon = { 
                    Icon(imageVector = if (isLoginTab) Icons.Default.Person else Icons.Default.Email, contentDescription = null)
                },
                textStyle = inputTextStyle,
                singleLine = true,
                isError = fieldErrorEmail != null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                colors = customInputColors
            )
            if (fieldErrorEmail != null) {
                Text(text = fieldErrorEmail!!, color = Color.Red, fontSize = 11.sp, modifier = Modifier.align(Alignment.Start).padding(start = 8.dp, top = 2.dp))
            }

            if (!isLoginTab) {
                Spacer(modifier = Modifier.height(12.dp))
                // The phone keyboard type is only a keyboard hint; validateSignUp checks only that
                // the value is not blank.
                OutlinedTextField(
                    value = signupPhone,
                    onValueChange = { signupPhone = it },
                    modifier = Modifier.fillMaxWidth().onFocusChanged { isSignupPhoneFocused = it.isFocused },
                    label = { Text(text = "Phone Number") },
                    leadingIcon = { Icon(Icons.Default.Phone, contentDescription = null) },
                    textStyle = inputTextStyle,
                    singleLine = true,
                    isError = fieldErrorPhone != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    colors = customInputColors
                )
                if (fieldErrorPhone != null) {
                    Text(text = fieldErrorPhone!!, color = Color.Red, fontSize = 11.sp, modifier = Modifier.align(Alignment.Start).padding(start = 8.dp, top = 2.dp))
                }

                Spacer(modifier = Modifier.height(12.dp))
                // fieldErrorCity is never assigned in this screen, so isError stays false and no
                // error text appears under this field.
                OutlinedTextField(
                    value = signupCity,
                    onValueChange = { signupCity = it },
                    modifier = Modifier.fillMaxWidth().onFocusChanged { isSignupCityFocused = it.isFocused },
                    label = { Text(text = "City") },
                    leadingIcon = { Icon(Icons.Default.LocationOn, contentDescription = null) },
                    textStyle = inputTextStyle,
                    singleLine = true,
                    isError = fieldErrorCity != null,
                    colors = customInputColors
                )
                if (fieldErrorCity != null) {
                    Text(text = fieldErrorCity!!, color = Color.Red, fontSize = 11.sp, modifier = Modifier.align(Alignment.Start).padding(start = 8.dp, top = 2.dp))
                }
            }

            Spacer(modifier = Modifier.height(12.dp))
            // The trailing icon toggles masking. Its description names the action the tap will
            // take, not the current state.
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                modifier = Modifier.fillMaxWidth().onFocusChanged { isPasswordFocused = it.isFocused },
                label = { Text(text = "Password") },
                leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
                textStyle = inputTextStyle,
                singleLine = true,
                isError = fieldErrorPassword != null,
                visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    val image = if (isPasswordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff
                    val desc = if (isPasswordVisible) "Hide password" else "Show password"
                    IconButton(onClick = { isPasswordVisible = !isPasswordVisible }) {
                        Icon(imageVector = image, contentDescription = desc)
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                colors = customInputColors
            )
            if (fieldErrorPassword != null) {
                Text(text = fieldErrorPassword!!, color = Color.Red, fontSize = 11.sp, modifier = Modifier.align(Alignment.Start).padding(start = 8.dp, top = 2.dp))
            }

            if (!isLoginTab) {
                Spacer(modifier = Modifier.height(12.dp))
                // This field is never sent to the server; it is used only in validateSignUp's
                // match check against password.
                OutlinedTextField(
                    value = signupConfirmPassword,
                    onValueChange = { signupConfirmPassword = it },
                    modifier = Modifier.fillMaxWidth().onFocusChanged { isSignupConfirmPasswordFocused = it.isFocused },
                    label = { Text(text = "Confirm Password") },
                    leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
                    textStyle = inputTextStyle,
                    singleLine = true,
                    isError = fieldErrorConfirmPassword != null,
                    visualTransformation = if (isConfirmPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        val image = if (isConfirmPasswordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff
                        val desc = if (isConfirmPasswordVisible) "Hide password" else "Show password"
                        IconButton(onClick = { isConfirmPasswordVisible = !isConfirmPasswordVisible }) {
                            Icon(imageVector = image, contentDescription = desc)
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    colors = customInputColors
                )
                if (fieldErrorConfirmPassword != null) {
                    Text(text = fieldErrorConfirmPassword!!, color = Color.Red, fontSize = 11.sp, modifier = Modifier.align(Alignment.Start).padding(start = 8.dp, top = 2.dp))
                }
            }

            // 4. Forgot password note
            if (isLoginTab) {
                // The note is shown only on the login tab and has no click action; it only
                // displays text.
                Spacer(modifier = Modifier.height(16.dp))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Forgot Password?",
                        color = Color.Black,
                        fontWeight = FontWeight.Bold,
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // contactInfo is state, so the note updates in place when the settings fetch
                    // replaces the default.
                    Text(
                        text = "Please contact support team ($contactInfo) to reset pass",
                        color = Color(0xFF2E7D32),
                        fontSize = 11.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(32.dp))

            // 5. Raised submit button: a dark base block under a face that shifts down while pressed
            var isButtonPressed by remember { mutableStateOf(false) }
            // The outer box is 58 dp tall so it can hold the base, shifted 4 dp down under a 52 dp
            // face. At rest the face covers 0–52 dp and 4 dp of base shows below it; pressed, the
            // face moves to 3–55 dp, leaving 1 dp of base visible.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp)
                    .clickable(enabled = !loading && !isButtonPressed) {
                        // The face is drawn pressed for 100 ms before handleAuth runs, so
                        // validation errors and the spinner appear only after the press animation
                        // ends. A second tap within that time is ignored.
                        coroutineScope.launch {
                            isButtonPressed = true
                            delay(100)
                            isButtonPressed = false
                            handleAuth()
                        }
                    }
            ) {
                // Base block
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .offset(y = 4.dp)
                        .background(Color(0xFF1C1C1E), RoundedCornerShape(14.dp))
                )
                // Button face
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .offset(y = if (isButtonPressed) 3.dp else 0.dp)
                        .background(Color.Black, RoundedCornerShape(14.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner replaces the label for as long as a request is running;
                    // handleAuth's finally block switches it back.
                    if (loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = Color.White
                        )
                    } else {
                        Text(
                            text = if (isLoginTab) "Login" else "Register Now",
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
