/*
 * Draws the enrollment prompt for a paid course as a composable that takes a ColumnScope, though
 * it lays out its own Column and never uses the scope. It shows the price, then picks one of two
 * buttons from the course's purchase status. When the status is exactly "Requested", it shows a
 * disabled pending button. Otherwise a gradient button sets the shared showPaymentDialog flag to
 * true. This class never writes that flag back to false.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.Course

/**
 * The course supplies the price and status text, and the shared flag is only ever switched on from
 * here.
 */
internal class CourseDetailPurchaseContent(
    private val course: Course,
    private val showPaymentDialog: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The 16dp padding and centred alignment apply here whatever the caller's ColumnScope
        // arranges.
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text("Premium Course", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = Color(0xFF0369A1))
            Spacer(Modifier.height(4.dp))
            // toInt() truncates toward zero, so a price of 1499.99 prints as "Rs. 1499", with no
            // rounding and no decimal part.
            Text(
                "This course requires a one-time enrollment fee of Rs. ${course.price.toInt()}.",
                color = Color(0xFF0C4A6E),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(12.dp))
            // A case-sensitive exact string match; any other status value falls through to the
            // active enroll button.
            if(course.purchaseStatus == "Requested") {
                // With enabled = false the empty onClick never fires, and the disabled container
                // colour is overridden so the pending state reads as dark grey.
                Button(
                    onClick = {},
                    enabled = false,
                    colors = ButtonDefaults.buttonColors(disabledContainerColor = Color.DarkGray)
                ) { Text("Enrollment Pending", color = Color.White) }
            } else {
                // A transparent container and zero content padding let the gradient Box below
                // cover the whole 48dp button; default padding would leave a theme-coloured margin
                // around it.
                Button(
                    onClick = { showPaymentDialog.value = true },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent
                    ),
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
                ) {
                    // The gradient is painted on this Box rather than on the button, and its 48dp
                    // height matches the button so no gap appears.
                    Box(
                        modifier = Modifier.fillMaxWidth().height(48.dp)
                            .background(brush = LoginGradient),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "Proceed to Enroll",
                            color = Color.White,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
