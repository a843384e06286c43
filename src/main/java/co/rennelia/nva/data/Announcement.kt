package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

/**
 * A notice board entry. pdfUrl is null when no PDF is attached.
 */
data class Announcement(
    val id: Int,
    val title: String,
    val content: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("pdf_url") val pdfUrl: String? = null
)
