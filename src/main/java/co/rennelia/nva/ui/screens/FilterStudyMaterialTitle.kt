/*
 * Holds a private heading lambda with no receiver that draws "Filter Study Material" at 20 sp in
 * extra-bold weight.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private val FilterStudyMaterialTitle: @Composable () -> Unit = {
    Text("Filter Study Material", fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
}
