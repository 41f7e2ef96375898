/*
 * Emits the loading state into any collector of Any?, the same value that emitFetchContractLoading
 * sends.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

internal suspend fun FlowCollector<Any?>.emitCompleteStepLoading() {
    emit(ContractChange.LoadingContractChange)
}
