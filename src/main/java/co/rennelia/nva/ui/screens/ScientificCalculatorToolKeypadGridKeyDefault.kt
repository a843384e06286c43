/*
 * A singleton, so every caller shares one instance of this null-returning key.
 */
package co.rennelia.nva.ui.screens

/**
 * Key function that yields null for every item, whatever the item is.
 */
internal object ScientificCalculatorToolKeypadGridKeyDefault : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
