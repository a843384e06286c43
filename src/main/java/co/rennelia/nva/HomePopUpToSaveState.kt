/*
 * Pop-up configuration that keeps the state of popped destinations so it can be restored later.
 */
package co.rennelia.nva

import androidx.navigation.PopUpToBuilder

object HomePopUpToSaveState : (PopUpToBuilder) -> Unit{
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = true
    }
}
