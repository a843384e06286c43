/*
 * Describes a multiple-choice test set as Gson decodes it; its course and subject links are both
 * nullable.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

/**
 * Numeric fields default to zero, and subjectName and purchaseStatus default to null; isMegaTest
 * is an Int, not a Boolean.
 */
data class McqSet(
    val id: Int,
    @SerializedName("course_id") val courseId: Int?,
    @SerializedName("subject_id") val subjectId: Int?,
    val title: String,
    val difficulty: String,
    @SerializedName("question_count") val questionCount: Int = 0,
    @SerializedName("subject_name") val subjectName: String? = null,
    @SerializedName("is_mega_test") val isMegaTest: Int = 0,
    val price: Double = 0.0,
    @SerializedName("purchase_status") val purchaseStatus: String? = null,
    @SerializedName("question_time_limit") val questionTimeLimit: Int = 0,
    @SerializedName("after_video_count") val afterVideoCount: Int = 0
)
