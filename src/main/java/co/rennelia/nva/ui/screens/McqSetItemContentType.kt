/*
 * Returns null for every index, so all items share one content type.
 */
package co.rennelia.nva.ui.screens

import co.rennelia.nva.data.McqSet

class McqSetItemContentType(private val items: List<McqSet>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
