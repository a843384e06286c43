/*
 * Holds one student record filled by Gson, with snake_case JSON keys mapped to fields; phone,
 * photo and enrolled courses may be null, so callers check them first.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class Student(
    val id: Int,
    val name: String,
    val email: String,
    val phone: String?,
    @SerializedName("profile_photo_url") val profilePhotoUrl: String?,
    @SerializedName("is_blocked") val isBlocked: Boolean,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("enrolled_courses") val enrolledCourses: List<Course>? = null
)
