/*
 * Holds the span function and item list from construction. Each call fetches the item at the index
 * and passes it with the grid's scope, so spans can read scope values such as maxLineSpan.
 */
package co.rennelia.nva.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Adapts a per-item span function to the index-based form the lazy grid calls. The index must lie
 * within items.
 */
internal class ScientificCalculatorToolKeypadGridSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
