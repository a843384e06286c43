package co.rennelia.nva.ui.screens

/**
 * Maps every string to null, so no item gets a distinct value.
 */
object UnitConverterNullKey : (String) -> Nothing? {
    override fun invoke(p1: String): Nothing? = null
}
