/*
 * A Compose shape that fills its bounds from the top edge down to a bottom edge bowed downward by
 * a quadratic curve.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class CurvedBottomShape : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path().apply {
            moveTo(0f, 0f)
            // Offsets are raw pixels, not scaled by density; with the control point at height+25,
            // the curve's midpoint reaches height-37.5, inside the bounds.
            lineTo(0f, size.height - 100f) // Điểm bắt đầu của cung
            // Cung bơm xuống dưới
            quadraticBezierTo(
                x1 = size.width / 2f, y1 = size.height + 25f,
                x2 = size.width, y2 = size.height - 100f
            )
            lineTo(size.width, 0f)
            close()
        }
        return Outline.Generic(path)
    }
}
