/*
 * Decides what an access-request tap does. A course whose purchase status is exactly "Requested"
 * gets a short pending-approval toast, and any other status opens the payment dialog through the
 * shared flag.
 */
package co.rennelia.nva.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import co.rennelia.nva.data.Course

private class CourseRequestHandler(
    private val course: Course,
    private val context: Context,
    private val showPaymentDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (course.purchaseStatus == "Requested") {
            Toast.makeText(
                context,
                "Your access request is pending approval.",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            showPaymentDialog.value = true
        }
    }
}
