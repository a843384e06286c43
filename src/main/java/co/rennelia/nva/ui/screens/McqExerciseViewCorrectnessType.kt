/*
 * Gson type token that captures Map<Int, Boolean> for generic deserialization.
 */
package co.rennelia.nva.ui.screens

import com.google.gson.reflect.TypeToken

class McqExerciseViewCorrectnessType : TypeToken<Map<Int, Boolean>>()
