/*
 * A Gson model of a course review. Only the course ID and rating are required, and the other
 * fields default to null.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class CourseReview(
    val id: Int? = null,
    @SerializedName("course_id") val courseId: Int,
    @SerializedName("student_id") val studentId: Int? = null,
    val rating: Float,
    @SerializedName("review_text") val reviewText: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
