/*
 * Emits one loading change to the receiving collector, suspending until the collector has handled
 * it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

private suspend fun FlowCollector<SelectIdentificationChange>.emitFetchStateButtonAuthLoading() {
    emit(SelectIdentificationChange.LoadingChange)
}
