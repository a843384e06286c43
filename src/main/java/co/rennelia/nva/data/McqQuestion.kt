/*
 * Holds one multiple-choice question with four option texts, decoded by Gson from snake_case keys.
 */
package co.rennelia.nva.data

import com.google.gson.annotations.SerializedName

/**
 * correctOption is a string, and only explanation may be null.
 */
data class McqQuestion(
    val id: Int,
    val question: String,
    @SerializedName("option_a") val optionA: String,
    @SerializedName("option_b") val optionB: String,
    @SerializedName("option_c") val optionC: String,
    @SerializedName("option_d") val optionD: String,
    @SerializedName("correct_option") val correctOption: String,
    val explanation: String?
)
