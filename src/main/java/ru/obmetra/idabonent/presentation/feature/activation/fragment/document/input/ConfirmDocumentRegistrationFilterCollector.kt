/*
 * Forwards only ConfirmDocumentRegistrationAction values to the wrapped action collector, and
 * silently drops every other action, so downstream sees just confirm requests.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressAction

class ConfirmDocumentRegistrationFilterCollector(
    private val collector: FlowCollector<EntryAddressAction>
) : FlowCollector<EntryAddressAction> {
    override suspend fun emit(value: EntryAddressAction) {
        if (value is EntryAddressAction.ConfirmDocumentRegistrationAction) { collector.emit(value) }
    }
}
