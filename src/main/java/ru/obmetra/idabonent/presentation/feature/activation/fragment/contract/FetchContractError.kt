package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

/**
 * Emits [ContractChange.ErrorChange].
 *
 * @receiver [FlowCollector] to emit into
 */
internal suspend fun FlowCollector<Any?>.emitFetchContractError(e: Throwable) {
    // Other throwables produce no ErrorChange, so the UI shows nothing for them; only
    // displayErrorMessage is passed on.
    if (e is ResponseException) {
        emit(ContractChange.ErrorChange(e.model.displayErrorMessage))
    }
}
