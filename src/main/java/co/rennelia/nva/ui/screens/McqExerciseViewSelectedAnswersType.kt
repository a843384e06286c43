/*
 * Gson type token that captures Map<Int, String> for generic deserialization.
 */
package co.rennelia.nva.ui.screens

import com.google.gson.reflect.TypeToken

class McqExerciseViewSelectedAnswersType : TypeToken<Map<Int, String>>()
