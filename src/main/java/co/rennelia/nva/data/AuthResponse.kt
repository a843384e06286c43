package co.rennelia.nva.data

/**
 * The answer to login and register: the session token and the signed-in student.
 */
data class AuthResponse(
    val token: String,
    val student: Student
)
