/*
 * Pop-up configuration used by MCQsNavOptions that saves the state of destinations it removes.
 */
package co.rennelia.nva

import androidx.navigation.PopUpToBuilder

object MCQsPopUpToSaveState : (PopUpToBuilder) -> Unit{
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = true
    }
}
