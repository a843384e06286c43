/*
 * Content-type lookup for a lazy list that maps an index to its item, then returns contentType for
 * that item.
 */
package co.rennelia.nva.ui.screens

class UnitConverterContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
