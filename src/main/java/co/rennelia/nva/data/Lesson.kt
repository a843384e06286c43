/*
 * Describes one video lesson of a subject, decoded by Gson; every field is non-nullable.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class Lesson(
    val id: Int,
    @SerializedName("subject_id") val subjectId: Int,
    val title: String,
    @SerializedName("youtube_url") val youtubeUrl: String,
    @SerializedName("sort_order") val sortOrder: Int
)
