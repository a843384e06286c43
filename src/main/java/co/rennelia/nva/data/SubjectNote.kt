/*
 * Holds one titled note that Gson fills, with its PDF address taken from pdf_url.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class SubjectNote(
    val id: Int,
    val title: String,
    @SerializedName("pdf_url") val pdfUrl: String
)
