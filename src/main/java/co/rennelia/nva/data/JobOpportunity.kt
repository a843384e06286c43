/*
 * Holds one job listing that Gson decodes from snake_case JSON keys.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

/**
 * Description, application link, deadline and the media URLs are nullable; the other fields are
 * required.
 */
data class JobOpportunity(
    val id: Int,
    val title: String,
    val organization: String,
    val description: String?,
    @SerializedName("application_link") val applicationLink: String?,
    val deadline: String?,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("pdf_url") val pdfUrl: String? = null
)
