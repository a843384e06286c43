/*
 * Renders one MCQ set as a tappable card in a lazy list and decides what a tap does. The access
 * flags come from the set's price, its purchase status and the tester flag from
 * preferencesManager. On the Practice sub-tab, a tap opens the set directly. Otherwise, it opens
 * the set as a mega test when it is accessible, or stores the set and raises the payment dialog.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import co.rennelia.nva.data.McqSet
import co.rennelia.nva.data.PreferencesManager

@Composable
fun LazyItemScope.McqSetItem(
    items: List<McqSet>,
    index: Int,
    preferencesManager: PreferencesManager,
    cardColors: List<Pair<Color, Color>>,
    activeSubTab: MutableState<String>,
    activeSetId: MutableState<Int?>,
    activeSetIsMega: MutableState<Boolean>,
    selectedMegaTestToPurchase: MutableState<McqSet?>,
    showPaymentDialog: MutableState<Boolean>
) {
    val set = items[index]
    val isPlayStoreTester = preferencesManager.isPlayStoreTester()
    // A set counts as paid when its price is above zero and the user is not a tester, so a set
    // priced 0 is free for everyone.
    val isPaidContent = set.price > 0 && !isPlayStoreTester
    val isPurchaseApproved = set.purchaseStatus == "Approved" || isPlayStoreTester
    val hasRequestedPurchase = set.purchaseStatus == "Requested" && !isPlayStoreTester
    // Access is granted for free sets, approved purchases or testers, so a priced set with status
    // "Requested" stays locked.
    val canAccessContent = !isPaidContent || isPurchaseApproved || isPlayStoreTester

    // Colours cycle through the palette by position: with 4 pairs, the item at index 5 uses the
    // pair at index 1.
    val (cardColor, textColor) = cardColors[index % cardColors.size]

    // The handler is rebuilt when the set or its access changes, while the sub-tab is read only at
    // click time.
    val onClick = remember(set, canAccessContent) {
        {
            if (activeSubTab.value == "Practice") {
                activeSetId.value = set.id
                activeSetIsMega.value = false
            } else {
                if (canAccessContent) {
                    activeSetId.value = set.id
                    activeSetIsMega.value = true
                } else {
                    selectedMegaTestToPurchase.value = set
                    showPaymentDialog.value = true
                }
            }
        }
    }

    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        McqSetCardContent(
            textColor = textColor,
            set = set,
            isPurchaseApproved = isPurchaseApproved,
            hasRequestedPurchase = hasRequestedPurchase,
            isPaidContent = isPaidContent,
            activeSubTab = activeSubTab,
            canAccessContent = canAccessContent
        )
    }
}
