/*
 * Adapts an (index, set) key function to a key lookup that takes only the index.
 */
package co.rennelia.nva.ui.screens

import co.rennelia.nva.data.McqSet

class McqSetItemKey(
    private val key: (Int, McqSet) -> Any,
    private val items: List<McqSet>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
