/*
 * Describes one course as Gson decodes it from JSON, with @SerializedName mapping snake_case keys;
 * isBundle is an Int rather than a Boolean, so callers compare it against a number.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class Course(
    val id: Int,
    val title: String,
    val description: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?,
    val category: String?,
    val price: Double = 0.0,
    @SerializedName("purchase_status") val purchaseStatus: String? = null,
    val status: String,
    @SerializedName("subject_count") val subjectCount: Int = 0,
    @SerializedName("lesson_count") val lessonCount: Int = 0,
    @SerializedName("is_bundle") val isBundle: Int = 0,
    @SerializedName("duration_months") val durationMonths: Int = 0
)
