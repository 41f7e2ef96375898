/*
 * Pushes the loading state into a collector of Any?, alongside emitFetchContractError, which sends
 * ErrorChange.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

/**
 * Emits [ContractChange.LoadingContractChange].
 *
 * @receiver [FlowCollector] to emit into
 */
internal suspend fun FlowCollector<Any?>.emitFetchContractLoading() {
    // This is the same value emitCompleteStepLoading sends, so collectors cannot tell the two
    // apart.
    emit(ContractChange.LoadingContractChange)
}
