/*
 * Wraps a collector of EntryAddressChange and emits EntryAddressChange.SuccessChange to it for
 * each Unit it receives.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

class CompleteStepMapper<T> constructor(
    private val collector: FlowCollector<EntryAddressChange>
) : FlowCollector<Unit> {

    /**
     * Suspends until the wrapped collector has handled SuccessChange.
     */
    override suspend fun emit(value: Unit) = collector.emit(EntryAddressChange.SuccessChange)
}
