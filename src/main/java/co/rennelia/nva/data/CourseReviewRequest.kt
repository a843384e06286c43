/*
 * The body for submitting a review: a rating plus optional review_text.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class CourseReviewRequest(
    val rating: Float,
    @SerializedName("review_text") val reviewText: String? = null
)
