/*
 * Key lookup for a lazy list that resolves an index to its item and returns key of that item.
 */
package co.rennelia.nva.ui.screens

class UnitConverterItemKey(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
