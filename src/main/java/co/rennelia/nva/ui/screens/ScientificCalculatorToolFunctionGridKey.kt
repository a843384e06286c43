/*
 * Turns a per-item key function into one taking an index, resolved against a list fixed at
 * construction.
 */
package co.rennelia.nva.ui.screens

/**
 * Maps a grid index to the key of the item there; an index outside items throws.
 */
internal class ScientificCalculatorToolFunctionGridKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
