/*
 * A Gson model of a styled text card with a gradient, an optional emoji and an optional linked
 * course. Gson skips Kotlin constructor defaults here, so missing JSON fields may come back as
 * null or zero.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class SwipeCard(
    val id: Int,
    val text: String,
    @SerializedName("font_size") val fontSize: Int = 18,
    @SerializedName("font_color") val fontColor: String = "#FFFFFF",
    @SerializedName("font_weight") val fontWeight: String = "Bold",
    val emoji: String? = null,
    @SerializedName("gradient_start") val gradientStart: String = "#4A3FD7",
    @SerializedName("gradient_end") val gradientEnd: String = "#9C27B0",
    @SerializedName("linked_course_id") val linkedCourseId: Int? = null,
    @SerializedName("sort_order") val sortOrder: Int = 0
)
