/*
 * Describes a demo class decoded from JSON; besides id, only title and youtubeUrl are non-null,
 * while description, teacher name and thumbnail may be null.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class DemoClass(
    val id: Int,
    val title: String,
    val description: String?,
    @SerializedName("youtube_url") val youtubeUrl: String,
    @SerializedName("teacher_name") val teacherName: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?
)
