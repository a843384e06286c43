/*
 * Builds screen backgrounds in Compose from two pieces: a gradient brush and a tiled outline
 * pattern drawn behind content. getThemeBrush and getStrokeColor look up a preset name in the
 * shared themes map. The patternBackground modifier does not read that map; it takes a stroke
 * color directly. The modifier splits the draw area into square 90dp cells and calls
 * drawPatternItem once per cell with the cell's origin, column and row. drawPatternItem places one
 * motif in that cell, using positions given as fractions of the cell size. Style and direction
 * strings must match exactly, including case, and unmatched values fall back to a default or draw
 * nothing.
 */
package co.rennelia.nva.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

/**
 * Holds no mutable state; the themes map is the only data shared between its functions, and it is
 * read-only.
 */
object BackgroundPatternHelper {

    /**
     * 10 Preset Screen Themes: Name to Triple(Top Color, Bottom Color, Pattern Color)
     */
    val themes = mapOf(
        "Default" to Triple(Color.White, Color.White, Color.Gray),
        "Sky Blue" to Triple(Color(0xFFE0F7FA), Color(0xFF80DEEA), Color(0xFF00ACC1)),
        "Pastel Pink" to Triple(Color(0xFFFCE4EC), Color(0xFFF48FB1), Color(0xFFD81B60)),
        "Forest Green" to Triple(Color(0xFFE8F5E9), Color(0xFFA5D6A7), Color(0xFF2E7D32)),
        "Sunset Orange" to Triple(Color(0xFFFFF3E0), Color(0xFFFFCC80), Color(0xFFEF6C00)),
        "Dark Space" to Triple(Color(0xFF121212), Color(0xFF1A237E), Color(0xFF3F51B5)),
        "Lilac Purple" to Triple(Color(0xFFF3E5F5), Color(0xFFCE93D8), Color(0xFF8E24AA)),
        "Teal Breeze" to Triple(Color(0xFFE0F2F1), Color(0xFF80CBC4), Color(0xFF00796B)),
        "Soft Grey" to Triple(Color(0xFFFAFAFA), Color(0xFFE0E0E0), Color(0xFF757575)),
        "Royal Gold" to Triple(Color(0xFFFFFDE7), Color(0xFFFFF59D), Color(0xFFFBC02D))
    )

    /**
     * Builds the background gradient from a preset theme, falling back to the given admin colors.
     */
    fun getThemeBrush(
        themeName: String,
        adminStart: Color,
        adminEnd: Color,
        adminDirection: String
    ): Brush {
        // A known name ignores all the admin colors, so "Default" gives white to white, a flat
        // fill. Any unknown name, including a differently cased one, gives null here and falls
        // back to both admin colors.
        val config = themes[themeName]
        val top = config?.first ?: adminStart
        val bottom = config?.second ?: adminEnd

        val colors = listOf(top, bottom)
        // Matching is exact, so "Horizontal" falls to the vertical default. The linear and radial
        // calls pass no offsets, so Compose's defaults apply: the linear gradient runs top-left to
        // bottom-right and the radial one is centred in the draw area.
        return when (adminDirection) {
            "horizontal" -> Brush.horizontalGradient(colors)
            "diagonal" -> Brush.linearGradient(colors)
            "radial" -> Brush.radialGradient(colors)
            else -> Brush.verticalGradient(colors)
        }
    }

    /**
     * Returns the pattern stroke color of the theme, gray if the theme is unknown.
     */
    fun getStrokeColor(themeName: String): Color {
        // There is no admin fallback here, so an unknown name gives Gray, the same stroke color as
        // "Default".
        val config = themes[themeName]
        return config?.third ?: Color.Gray
    }

    /**
     * Draws the chosen pattern in a 90dp grid behind the content.
     */
    fun Modifier.patternBackground(
        patternStyle: String,
        opacity: Float,
        strokeColor: Color
    ): Modifier {
        // Returning the receiver unchanged adds no draw step at all, and any negative opacity
        // counts as off.
        if (patternStyle == "None" || opacity <= 0f) return this

        return this.drawBehind {
            // The conversion runs inside the draw lambda, so the pixel spacing follows the density
            // at draw time.
            val spacingDp = 90.dp
            val spacingPx = spacingDp.toPx()

            // Worked example: at 3x density the spacing is 270px; a height of 1000px gives
            // 1000/270 = 3.7, truncated to 3, plus 1, so rows = 4. The inclusive range below then
            // draws rows 0 to 4, with origins up to 1080px, which covers past the bottom edge.
            val rows = (size.height / spacingPx).toInt() + 1
            val cols = (size.width / spacingPx).toInt() + 1

            // Each cell is drawn independently and every motif uses the same color, so the loop
            // order does not change the result.
            for (col in 0..cols) {
                for (row in 0..rows) {
                    // The cell origin is its top-left corner; each motif is placed relative to
                    // this point.
                    val startX = col * spacingPx
                    val startY = row * spacingPx

                    drawPatternItem(
                        startX = startX,
                        startY = startY,
                        spacingPx = spacingPx,
                        col = col,
                        row = row,
                        patternStyle = patternStyle,
                        strokeColor = strokeColor,
                        opacity = opacity
                    )
                }
            }
        }
    }

    /**
     * Draws one motif for one cell, sizing it in proportion to spacingPx so it scales with the
     * cell. Only Math and Education read col and row. An unmatched style draws nothing.
     */
    private fun DrawScope.drawPatternItem(
        startX: Float,
        startY: Float,
        spacingPx: Float,
        col: Int,
        row: Int,
        patternStyle: String,
        strokeColor: Color,
        opacity: Float
    ) {
        // Opacity replaces the color's own alpha rather than multiplying it. The 1.5 stroke width
        // is in dp and is converted to pixels where it is used.
        val c = strokeColor.copy(alpha = opacity)
        val strokeWidth = 1.5f

        when (patternStyle) {
            "Stars" -> {
                val path = Path()
                val cx = startX + spacingPx * 0.5f
                val cy = startY + spacingPx * 0.5f
                val outerRadius = spacingPx * 0.22f
                val innerRadius = spacingPx * 0.10f
                // Ten vertices 36° apart, alternating between the outer and inner radius, form a
                // five-pointed star. The first point lies to the right of the centre, and because
                // screen y grows downward, increasing angles go clockwise. With 270px cells the
                // radii are 59.4px and 27px.
                val step = Math.PI / 5.0
                var angle = 0.0

                for (i in 0 until 10) {
                    val r = if (i % 2 == 0) outerRadius else innerRadius
                    val x = (cx + cos(angle) * r).toFloat()
                    val y = (cy + r * sin(angle)).toFloat()
                    if (i == 0) {
                        path.moveTo(x, y)
                    } else {
                        path.lineTo(x, y)
                    }
                    angle += step
                }
                path.close()
                drawPath(path, c, style = Stroke(width = strokeWidth.dp.toPx()))
            }
            "Hearts" -> {
                val path = Path()
                val cx = startX + spacingPx * 0.5f
                // The centre is set slightly below the cell midpoint. The two curves meet at a top
                // notch at cy - 0.2r and a tip at cy + 0.45r; with 270px cells, r = 108, so these
                // are about 21.6px above and 48.6px below the centre.
                val cy = startY + spacingPx * 0.55f
                val radius = spacingPx * 0.4f

                path.moveTo(cx, cy - radius * 0.2f)
                path.cubicTo(
                    cx - radius * 0.4f, cy - radius * 0.8f,
                    cx - radius * 0.9f, cy - radius * 0.3f,
                    cx, cy + radius * 0.45f
                )
                path.cubicTo(
                    cx + radius * 0.9f, cy - radius * 0.3f,
                    cx + radius * 0.4f, cy - radius * 0.8f,
                    cx, cy - radius * 0.2f
                )
                drawPath(path, c, style = Stroke(width = strokeWidth.dp.toPx()))
            }
            "Leaves" -> {
                val path = Path()
                val cx = startX + spacingPx * 0.5f
                val cy = startY + spacingPx * 0.5f
                val h = spacingPx * 0.3f
                val w = spacingPx * 0.1f

                // The leaf starts at the lower-left point (cx - 2w, cy + 2w), curves to the
                // mirrored upper-right point, and curves back to the start. h sets how far the
                // sides bulge and w sets how far apart the tips are.
                path.moveTo(cx - w * 2, cy + w * 2)
                path.cubicTo(
                    cx - h, cy - w,
                    cx + w, cy - h,
                    cx + w * 2, cy - w * 2
                )
                path.cubicTo(
                    cx + h, cy + w,
                    cx - w, cy + h,
                    cx - w * 2, cy + w * 2
                )
                drawPath(path, c, style = Stroke(width = strokeWidth.dp.toPx()))
            }
            "Waves" -> {
                val path = Path()
                // The wave spans the full cell width at half height, so neighbouring cells join
                // end to end. Because y points down, the first control point at 0.35 makes a crest
                // and the second at 0.65 makes a trough.
                path.moveTo(startX, startY + spacingPx * 0.5f)
                path.quadraticBezierTo(
                    startX + spacingPx * 0.25f, startY + spacingPx * 0.35f,
                    startX + spacingPx * 0.5f, startY + spacingPx * 0.5f
                )
                path.quadraticBezierTo(
                    startX + spacingPx * 0.75f, startY + spacingPx * 0.65f,
                    startX + spacingPx, startY + spacingPx * 0.5f
                )
                drawPath(path, c, style = Stroke(width = strokeWidth.dp.toPx()))
            }
            "Dots" -> {
                // This is a filled circle, since no Stroke is given. Its 3dp radius is fixed and
                // does not scale with the cell.
                drawCircle(
                    c,
                    radius = 3.dp.toPx(),
                    center = Offset(startX + spacingPx * 0.5f, startY + spacingPx * 0.5f)
                )
            }
            "Grid" -> {
                // Draw plus coordinate lines cross spaced locations
                drawLine(c, Offset(startX, startY + spacingPx * 0.5f), Offset(startX + spacingPx, startY + spacingPx * 0.5f), strokeWidth = 0.8f.dp.toPx())
                // Each line spans the whole cell at its midline, so neighbouring cells join into
                // continuous lines that sit half a cell off the tiling.
                drawLine(c, Offset(startX + spacingPx * 0.5f, startY), Offset(startX + spacingPx * 0.5f, startY + spacingPx), strokeWidth = 0.8f.dp.toPx())
            }
            "Music" -> {
                // Draw a stylized music note
                val radius = 5f
                // The note head radius is a fixed 5dp, while positions scale with the cell; the
                // stem is set at the head's right edge using the same radius.
                drawCircle(
                    c,
                    radius = radius.dp.toPx(),
                    center = Offset(startX + spacingPx * 0.4f, startY + spacingPx * 0.65f),
                    style = Stroke(strokeWidth.dp.toPx())
                )
                // The stem rises from the head's centre height (0.65) to 0.35 of the cell.
                drawLine(
                    c,
                    Offset(startX + spacingPx * 0.4f + radius.dp.toPx(), startY + spacingPx * 0.65f),
                    Offset(startX + spacingPx * 0.4f + radius.dp.toPx(), startY + spacingPx * 0.35f),
                    strokeWidth = strokeWidth.dp.toPx()
                )
                // The flag slopes down and to the right from the stem top and is drawn thicker, at
                // 2dp.
                drawLine(
                    c,
                    Offset(startX + spacingPx * 0.4f + radius.dp.toPx(), startY + spacingPx * 0.35f),
                    Offset(startX + spacingPx * 0.65f, startY + spacingPx * 0.45f),
                    strokeWidth = 2.dp.toPx()
                )
            }
            "Math" -> {
                // Mathematical functions and symbols mixed across coordinates
                val mathType = (col * 3 + row * 7) % 3
                // 3·col is always a multiple of 3 and 7 ≡ 1 (mod 3), so this reduces to row % 3.
                // Every cell in a row shows the same symbol: row 0 a root sign, row 1 a triangle,
                // row 2 dashes, and then the cycle repeats.
                when (mathType) {
                    0 -> { // Square root sign
                        val path = Path()
                        path.moveTo(startX + spacingPx * 0.25f, startY + spacingPx * 0.5f)
                        path.lineTo(startX + spacingPx * 0.35f, startY + spacingPx * 0.5f)
                        path.lineTo(startX + spacingPx * 0.45f, startY + spacingPx * 0.7f)
                        path.lineTo(startX + spacingPx * 0.55f, startY + spacingPx * 0.3f)
                        path.lineTo(startX + spacingPx * 0.75f, startY + spacingPx * 0.3f)
                        drawPath(path, c, style = Stroke(width = strokeWidth.dp.toPx()))
                    }
                    1 -> { // Right triangle
                        val path = Path()
                        path.moveTo(startX + spacingPx * 0.3f, startY + spacingPx * 0.3f)
                        path.lineTo(startX + spacingPx * 0.3f, startY + spacingPx * 0.7f)
                        path.lineTo(startX + spacingPx * 0.7f, startY + spacingPx * 0.7f)
                        path.close()
                        drawPath(path, c, style = Stroke(width = strokeWidth.dp.toPx()))
                    }
                    2 -> { // Minus and equals signs
                        // These calls omit strokeWidth, so they use Compose's hairline default
                        // rather than the 1.5dp stroke used elsewhere.
                        drawLine(c, Offset(startX + spacingPx * 0.3f, startY + spacingPx * 0.5f), Offset(startX + spacingPx * 0.45f, startY + spacingPx * 0.5f))
                        drawLine(c, Offset(startX + spacingPx * 0.5f, startY + spacingPx * 0.45f), Offset(startX + spacingPx * 0.65f, startY + spacingPx * 0.45f))
                        drawLine(c, Offset(startX + spacingPx * 0.5f, startY + spacingPx * 0.55f), Offset(startX + spacingPx * 0.65f, startY + spacingPx * 0.55f))
                    }
                }
            }
            "Education" -> {
                // Because 7 and 3 are both coprime to 5, any five consecutive cells along a row or
                // a column cover all five motifs. For example, (0,0) gives 0, (1,0) gives 7 % 5 =
                // 2, (0,1) gives 3, and (1,1) gives 10 % 5 = 0.
                val eduType = (col * 7 + row * 3) % 5
                when (eduType) {
                    0 -> { // Notebook page
                        // Page outline
                        drawRect(c, Offset(startX + spacingPx * 0.25f, startY + spacingPx * 0.25f), Size(spacingPx * 0.5f, spacingPx * 0.5f), style = Stroke(strokeWidth.dp.toPx()))
                        // Text lines
                        drawLine(c, Offset(startX + spacingPx * 0.35f, startY + spacingPx * 0.4f), Offset(startX + spacingPx * 0.65f, startY + spacingPx * 0.4f), strokeWidth = 1.dp.toPx())
                        drawLine(c, Offset(startX + spacingPx * 0.35f, startY + spacingPx * 0.5f), Offset(startX + spacingPx * 0.65f, startY + spacingPx * 0.5f), strokeWidth = 1.dp.toPx())
                    }
                    1 -> { // School house outline
                        val path = Path()
                        path.moveTo(startX + spacingPx * 0.35f, startY + spacingPx * 0.75f)
                        path.lineTo(startX + spacingPx * 0.35f, startY + spacingPx * 0.45f)
                        path.lineTo(startX + spacingPx * 0.5f, startY + spacingPx * 0.25f)
                        path.lineTo(startX + spacingPx * 0.65f, startY + spacingPx * 0.45f)
                        path.lineTo(startX + spacingPx * 0.65f, startY + spacingPx * 0.75f)
                        path.close()
                        drawPath(path, c, style = Stroke(strokeWidth.dp.toPx()))
                    }
                    2 -> { // Ruler
                        drawRect(c, Offset(startX + spacingPx * 0.2f, startY + spacingPx * 0.4f), Size(spacingPx * 0.6f, spacingPx * 0.2f), style = Stroke(strokeWidth.dp.toPx()))
                        // Tick marks
                        for (i in 1 until 6) {
                            // Each gap is 0.6/6 = 0.1 of the cell, so i = 1 to 5 draws five
                            // interior ticks that hang from the ruler's top edge down to 0.48.
                            drawLine(c, Offset(startX + spacingPx*0.2f + (spacingPx*0.6f/6)*i, startY + spacingPx*0.4f), Offset(startX + spacingPx*0.2f + (spacingPx*0.6f/6)*i, startY + spacingPx*0.48f), strokeWidth = 1.dp.toPx())
                        }
                    }
                    3 -> { // Globe with axes
                        // The circle is centred at 0.45 with radius 0.2, so it spans 0.25 to 0.65
                        // vertically. The vertical axis runs from its top down to 0.75, and the
                        // horizontal axis matches its diameter.
                        drawCircle(c, radius = spacingPx * 0.2f, center = Offset(startX + spacingPx * 0.5f, startY + spacingPx * 0.45f), style = Stroke(strokeWidth.dp.toPx()))
                        drawLine(c, Offset(startX + spacingPx * 0.5f, startY + spacingPx * 0.25f), Offset(startX + spacingPx * 0.5f, startY + spacingPx * 0.75f), strokeWidth = 1.dp.toPx())
                        drawLine(c, Offset(startX + spacingPx * 0.3f, startY + spacingPx * 0.45f), Offset(startX + spacingPx * 0.7f, startY + spacingPx * 0.45f), strokeWidth = 1.dp.toPx())
                    }
                    4 -> { // Calculator
                        // h and w set the body size and are reused below as offsets from the cell
                        // origin. startX + w is 0.4 of the cell and startX + h is 0.5, so the
                        // buttons form a 3 × 2 grid at x = 0.4, 0.5, 0.6 and y = 0.5, 0.6.
                        val h = spacingPx * 0.5f
                        val w = spacingPx * 0.4f
                        val x = startX + spacingPx * 0.3f
                        val y = startY + spacingPx * 0.25f
                        drawRect(c, Offset(x, y), Size(w, h), style = Stroke(strokeWidth.dp.toPx()))
                        // The display spans 0.35 to 0.65 across and 0.3 to 0.42 down, which keeps
                        // it inside the body's 0.3–0.7 by 0.25–0.75 area.
                        drawRect(c, Offset(startX + spacingPx * 0.35f, startY + spacingPx * 0.3f), Size(spacingPx * 0.3f, spacingPx * 0.12f), style = Stroke(strokeWidth.dp.toPx()))
                        // Keypad buttons
                        drawCircle(c, radius = 2f.dp.toPx(), center = Offset(startX + w, startY + h), style = Stroke(strokeWidth.dp.toPx()))
                        drawCircle(c, radius = 2f.dp.toPx(), center = Offset(startX + h, startY + h), style = Stroke(strokeWidth.dp.toPx()))
                        drawCircle(c, radius = 2f.dp.toPx(), center = Offset(startX + spacingPx * 0.6f, startY + h), style = Stroke(strokeWidth.dp.toPx()))
                        drawCircle(c, radius = 2f.dp.toPx(), center = Offset(startX + w, startY + spacingPx * 0.6f), style = Stroke(strokeWidth.dp.toPx()))
                        drawCircle(c, radius = 2f.dp.toPx(), center = Offset(startX + h, startY + spacingPx * 0.6f), style = Stroke(strokeWidth.dp.toPx()))
                        drawCircle(c, radius = 2f.dp.toPx(), center = Offset(startX + spacingPx * 0.6f, startY + spacingPx * 0.6f), style = Stroke(strokeWidth.dp.toPx()))
                    }
                }
            }
            "Bubbles" -> {
                // The bubbles are two outlines with radii of 0.12 and 0.06 of the cell, the
                // smaller one offset down and to the right.
                drawCircle(
                    c,
                    radius = spacingPx * 0.12f,
                    center = Offset(startX + spacingPx * 0.4f, startY + spacingPx * 0.4f),
                    style = Stroke(strokeWidth.dp.toPx())
                )
                drawCircle(
                    c,
                    radius = spacingPx * 0.06f,
                    center = Offset(startX + spacingPx * 0.65f, startY + spacingPx * 0.6f),
                    style = Stroke(strokeWidth.dp.toPx())
                )
            }
        }
    }
}
