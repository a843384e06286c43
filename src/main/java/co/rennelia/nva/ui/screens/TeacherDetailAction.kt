/*
 * Builds a click callback that stores this teacher as the selected detail only when it is invoked.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

import co.rennelia.nva.data.Teacher

fun makeTeacherDetailAction(teacher: Teacher, selectedTeacherDetail: MutableState<Teacher?>): () -> Unit {
    return { selectedTeacherDetail.value = teacher }
}
