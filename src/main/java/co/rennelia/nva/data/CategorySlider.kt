/*
 * A Gson model for a category's titled course row, positioned by slider_order.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

data class CategorySlider(
    val id: Int,
    val title: String,
    val category: String,
    @SerializedName("slider_order") val sliderOrder: Int,
    val courses: List<Course>
)
