/*
 * Used by McqNavOptions so that the popped entries can later be restored with restoreState.
 */
package co.rennelia.nva

import androidx.navigation.PopUpToBuilder

internal object McqPopUpToOptions : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = true
    }
}
