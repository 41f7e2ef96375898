/*
 * Emits the one loading-state change that marks address suggestions as being fetched.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

private suspend inline fun FlowCollector<EntryAddressChange>.sendQueryAddressLoading() {
    emit(EntryAddressChange.LoadingSuggestionsChange)
}
