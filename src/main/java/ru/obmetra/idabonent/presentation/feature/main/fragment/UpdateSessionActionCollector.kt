/*
 * Filters a stream of MainAction values and passes on only UpdateSessionAction values, to a
 * downstream collector typed for that subtype.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

/**
 * Передаёт дальше только действия обновления сессии.
 */
private class UpdateSessionActionCollector(
    private val downstream: FlowCollector<MainAction.UpdateSessionAction>,
) : FlowCollector<MainAction> {
    override suspend fun emit(value: MainAction) {
        // Any other action returns without emitting, and the is-check smart-casts value so the
        // downstream collector accepts it.
        if (value !is MainAction.UpdateSessionAction) return
        downstream.emit(value)
    }
}
