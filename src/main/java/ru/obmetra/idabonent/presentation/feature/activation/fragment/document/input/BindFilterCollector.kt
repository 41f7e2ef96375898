/*
 * Wraps a collector of entry address view states and forwards only states whose isIdle is false,
 * so idle states are dropped without reaching it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressViewState

class BindFilterCollector(
    private val collector: FlowCollector<EntryAddressViewState>
) : FlowCollector<EntryAddressViewState> {
    override suspend fun emit(value: EntryAddressViewState) { if (value.isIdle.not()) { collector.emit(value) } }
}
