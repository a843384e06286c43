/*
 * Describes an e-book decoded from JSON, with PDF and cover links, a downloadable flag and
 * purchase state; unlike Course, price is nullable, so callers must handle a missing price.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class EBook(
    val id: Int,
    val title: String,
    @SerializedName("subject_category") val subjectCategory: String?,
    @SerializedName("pdf_url") val pdfUrl: String,
    @SerializedName("cover_image_url") val coverImageUrl: String?,
    val downloadable: Boolean = false,
    val price: Double? = 0.0,
    @SerializedName("purchase_status") val purchaseStatus: String? = null
)
