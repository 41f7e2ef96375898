/*
 * Collects this flow of address-entry changes through a CompleteStepCollector that wraps the given
 * collector, and suspends until the upstream flow finishes.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

suspend fun Flow<EntryAddressChange>.collectCompleteStep(
    collector: FlowCollector<EntryAddressChange>
) = collect(CompleteStepCollector(collector))
