/*
 * Pop-up configuration that saves the state of destinations removed while popping.
 */
package co.rennelia.nva

import androidx.navigation.PopUpToBuilder

object ProgressPopUpToSaveState : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = true
    }
}
