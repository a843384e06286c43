/*
 * Shows a full-screen dimmed layer with a centered teal circle whose animated book icon plays
 * while isLoading is true. LoadingOverlay only handles the layering and the condition.
 * FlippingBookLoader owns an endless angle animation and redraws the book on every frame. On each
 * frame, two outlined half-pages, the spine and one moving page are drawn in that order, so later
 * shapes paint over earlier ones.
 */
package co.rennelia.nva.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.cos

@Composable
fun LoadingOverlay(isLoading: Boolean) {
    // When isLoading is false nothing is composed, so the loader leaves composition and its
    // animation is no longer drawn.
    if (isLoading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(enabled = false) { /* Chặn thao tác chạm */ },
            contentAlignment = Alignment.Center
        ) {
            // The 100.dp circle is twice the canvas size, leaving a 25.dp ring of circle around
            // the 50.dp book.
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .background(Color(0xFF12546D), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                FlippingBookLoader()
            }
        }
    }
}

@Composable
fun FlippingBookLoader() {
    val infiniteTransition = rememberInfiniteTransition()
    // The angle rises linearly from 0 to 180 over 700 ms, then jumps straight back to 0 because of
    // Restart, so every flip starts again from the right side.
    val flipAngle = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 180f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 700, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    // For a 50-pixel canvas, topPadding is 10 and bookHeight is 30, so the book spans y 10 to 40,
    // matching the spine's end at height * 0.8.
    Canvas(modifier = Modifier.size(50.dp)) {
        val width = size.width
        val height = size.height

        // Màu giấy
        val pageColor = Color.White
        val flippingPageColor = Color(0xFFE2E8F0)

        // --- CẤU HÌNH KÍCH THƯỚC ---
        val topPadding = height * 0.2f
        val bookHeight = height * 0.6f

        // Vẽ khung sách (Stroke)
        drawRoundRect(
            color = pageColor,
            topLeft = Offset(0f, topPadding),
            size = Size(width / 2, bookHeight),
            cornerRadius = CornerRadius(6f, 6f),
            style = Stroke(width = 4f)
        )

        // This half-transparent fill is drawn after the outline, so it also covers the inner half
        // of the 4-pixel stroke.
        drawRoundRect(
            color = pageColor.copy(alpha = 0.5f),
            topLeft = Offset(0f, topPadding),
            size = Size(width / 2, bookHeight),
            cornerRadius = CornerRadius(6f, 6f)
        )

        // The right half repeats the left half's outline and fill, shifted to start at the spine.
        drawRoundRect(
            color = pageColor,
            topLeft = Offset(width / 2, topPadding),
            size = Size(width / 2, bookHeight),
            cornerRadius = CornerRadius(6f, 6f),
            style = Stroke(width = 4f)
        )

        drawRoundRect(
            color = pageColor.copy(alpha = 0.5f),
            topLeft = Offset(width / 2, topPadding),
            size = Size(width / 2, bookHeight),
            cornerRadius = CornerRadius(6f, 6f)
        )

        // --- GÁY SÁCH ---
        drawLine(
            color = pageColor,
            start = Offset(width / 2, topPadding),
            end = Offset(width / 2, height * 0.8f),
            strokeWidth = 4f
        )

        // Trang lật co giãn theo cos của góc lật
        val rad = Math.toRadians(flipAngle.value.toDouble()).toFloat()
        // The cosine is 1 at 0°, 0 at 90° and -1 at 180°, so its absolute value shrinks the page
        // to nothing and then widens it again. At 60°, cos is 0.5, so on a 50-pixel canvas the
        // page is 12.5 wide.
        val scaleFactor = cos(rad)

        // The page is 4 shorter and starts 2 lower, so it stays 2 inside the book's top and bottom
        // edges.
        val pageHeight = bookHeight - 4f
        val currentWidth = (width / 2) * kotlin.math.abs(scaleFactor)

        // Up to 90° the page is pinned at the spine and grows rightward. Past 90° it ends at the
        // spine and grows leftward, so it appears to swing across.
        if (flipAngle.value <= 90f) {
            drawRoundRect(
                color = flippingPageColor,
                topLeft = Offset(width / 2, topPadding + 2f),
                size = Size(currentWidth, pageHeight),
                cornerRadius = CornerRadius(4f, 4f)
            )
            // The outline comes after the fill so it stays visible on top of it.
            drawRoundRect(
                color = pageColor,
                topLeft = Offset(width / 2, topPadding + 2f),
                size = Size(currentWidth, pageHeight),
                cornerRadius = CornerRadius(4f, 4f),
                style = Stroke(width = 2f)
            )
        } else {
            // Subtracting currentWidth from the spine position keeps the page's right edge on the
            // spine while it widens to the left.
            drawRoundRect(
                color = flippingPageColor,
                topLeft = Offset((width / 2) - currentWidth, topPadding + 2f),
                size = Size(currentWidth, pageHeight),
                cornerRadius = CornerRadius(4f, 4f)
            )
            drawRoundRect(
                color = pageColor,
                topLeft = Offset((width / 2) - currentWidth, topPadding + 2f),
                size = Size(currentWidth, pageHeight),
                cornerRadius = CornerRadius(4f, 4f),
                style = Stroke(width = 2f)
            )
        }
    }
}
