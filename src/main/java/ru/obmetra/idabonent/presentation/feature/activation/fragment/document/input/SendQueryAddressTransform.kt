/*
 * Collects the given flow into the receiver through SendQueryAddressTransformCollector, so each
 * value reaches the receiver as a successful suggestions change.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

private suspend inline fun FlowCollector<EntryAddressChange>.sendQueryAddressTransform(flow: Flow<Any?>) {
    // Suspends until the source flow completes, and its exceptions propagate to the caller.
    flow.collect(SendQueryAddressTransformCollector(this))
}
