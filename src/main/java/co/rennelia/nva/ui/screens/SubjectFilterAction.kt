/*
 * Builds a click callback that sets the selected subject filter to subj only when it is invoked.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

fun makeSubjectFilterAction(subj: String, selectedFilterSubject: MutableState<String>): () -> Unit {
    return { selectedFilterSubject.value = subj }
}
