/*
 * Passes EntryAddressChange.SuccessChange values unchanged to a collector that takes any
 * EntryAddressChange.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

class CompleteStepTransformer<T> constructor(
    private val flow: FlowCollector<EntryAddressChange>
) : FlowCollector<EntryAddressChange.SuccessChange> {

    override suspend fun emit(value: EntryAddressChange.SuccessChange) {
        // This compiles because SuccessChange is an EntryAddressChange, and it suspends until the
        // wrapped collector has handled the value.
        flow.emit(value)
    }
}
