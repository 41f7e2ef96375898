/*
 * Emits the loading state, a change with no payload, to the address-entry change collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

suspend fun FlowCollector<EntryAddressChange>.emitLoading() = emit(EntryAddressChange.LoadingChange)
