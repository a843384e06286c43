/*
 * Key function that returns null for every item string it is given.
 */
package co.rennelia.nva.ui.screens

object UnitConverterNullKey : (String) -> Nothing? {
    override fun invoke(item: String): Nothing? = null
}
