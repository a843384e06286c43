/*
 * Turns a per-item content-type function into one taking an index, looked up in a list fixed at
 * construction.
 */
package co.rennelia.nva.ui.screens

/**
 * Maps a grid index to the content type of the item there; an index outside items throws.
 */
internal class ScientificCalculatorToolKeypadGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
