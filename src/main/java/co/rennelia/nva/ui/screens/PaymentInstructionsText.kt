/*
 * Supplies payment instructions in two parts. A composable function object draws the shared
 * instructions string as small, padded, dark-gray text, and a suspend function loads that text
 * from the server's settings map.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.RetrofitClient

internal class PaymentInstructionsText(
    private val paymentInstructions: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state's value during composition makes this text recompose whenever a new
        // instructions string is assigned.
        Text(
            text = paymentInstructions.value,
            modifier = Modifier.padding(12.dp),
            color = Color.DarkGray,
            fontSize = 12.sp
        )
    }
}

/** The academy's payment instructions, with a fallback when it gives none or can't be reached. */
internal suspend fun fetchPaymentInstructions(): String = try {
    // A missing key yields the receipt-upload prompt, and any thrown exception yields the
    // contact-administrator text, so the caller always receives a string rather than an error.
    RetrofitClient.apiService.getSettings()["payment_info"] ?: "Please upload your receipt to request access."
} catch (e: Exception) {
    "Please contact administrator for payment details."
}
