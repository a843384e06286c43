/*
 * Holds one slide record that Gson fills by mapping snake_case JSON keys onto these fields.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class Slide(
    val id: Int,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("link_type") val linkType: String,
    @SerializedName("link_id") val linkId: Int
)
