/*
 * Hides the payment dialog when invoked, by setting its shared visibility state false.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.runtime.MutableState

internal class ClosePaymentDialog(
    private val showPaymentDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showPaymentDialog.value = false
    }
}
