/*
 * Holds one teacher record filled by Gson; the photo, bio and status may be null.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class Teacher(
    val id: Int,
    val name: String,
    val specialization: String,
    @SerializedName("profile_photo_url") val profilePhotoUrl: String?,
    val bio: String?,
    val status: String?
)
