/*
 * A singleton, so every use shares one instance of this null-returning key function.
 */
package co.rennelia.nva.ui.screens

/**
 * Key function that yields null for every item, whatever the item is.
 */
internal object ScientificCalculatorToolFunctionGridKeyDefault : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
