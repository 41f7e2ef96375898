package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

/**
 * Hands each change of the step completion on to collector.
 */
class CompleteStepCollector(
    private val collector: FlowCollector<EntryAddressChange>
) : FlowCollector<EntryAddressChange> {
    override suspend fun emit(value: EntryAddressChange) {
        collector.emit(value)
    }
}
