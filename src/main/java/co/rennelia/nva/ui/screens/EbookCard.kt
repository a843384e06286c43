/*
 * Draws one eBook as a card, with the cover on top and the details below. The card, the buy button
 * and, for admins, a delete button over the cover each have their own handler. The price, category
 * and status lines each adapt to null values rather than failing, so a sparse record still
 * renders.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.rennelia.nva.data.EBook
import coil.compose.AsyncImage

/**
 * One eBook in the grid: cover, title, category, price ("Free" for a null or zero price) and
 * purchase status. The buy button shows for a priced book that is not yet approved.
 */
@Composable
internal fun EbookCard(ebook: EBook, isAdmin: Boolean, onDelete: (EBook) -> Unit, onCardClick: () -> Unit, onPurchaseClick: () -> Unit) {
    // Read once into a local. isFree then guarantees it is non-null wherever !! is applied below.
    val price = ebook.price
    // A missing price and 0.0 both count as free. 0.5 does not, and would read "Rs. 0", since
    // toInt truncates.
    val isFree = price == null || price == 0.0
    Card(
        onClick = onCardClick,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        modifier = Modifier.fillMaxWidth()
    ) {
        Box {
            AsyncImage(
                model = ebook.coverImageUrl,
                contentDescription = ebook.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(140.dp).background(Color.LightGray)
            )
            // Drawn after the image in the Box, so the button sits on the cover's top-right
            // corner.
            if (isAdmin) {
                // A tap here goes to the icon button and hands the whole book to onDelete, not to
                // the card's own handler.
                IconButton(onClick = { onDelete(ebook) }, modifier = Modifier.align(Alignment.TopEnd)) {
                    Icon(Icons.Default.Delete, contentDescription = "Delete", tint = Color.Red)
                }
            }
        }
        Column(modifier = Modifier.padding(10.dp)) {
            Text(ebook.title, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis, color = MaterialTheme.colorScheme.onSurface)
            // The category line is left out entirely when null, so cards in a row may differ in
            // height.
            ebook.subjectCategory?.let { Text(it, fontSize = 12.sp, color = Color.Gray) }
            Text(
                if (isFree) "Free" else "Rs. ${price!!.toInt()}",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
            // Any status other than "Approved" shows in orange, "Requested" for example.
            ebook.purchaseStatus?.let { Text(it, fontSize = 11.sp, color = if (it == "Approved") Color(0xFF2E7D32) else Color(0xFFFF9800)) }
            // A free book never shows Buy, whatever its status. A priced book marked "Requested"
            // still shows it.
            if (!isFree && ebook.purchaseStatus != "Approved") {
                // The button sits inside the clickable card, but its own tap goes only to
                // onPurchaseClick.
                Button(onClick = onPurchaseClick, modifier = Modifier.fillMaxWidth()) {
                    Text("Buy")
                }
            }
        }
    }
}
