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
    // A ResponseException passes on its displayErrorMessage; other throwables their own message.
    if (e is ResponseException) {
        emit(ContractChange.ErrorChange(e.model.displayErrorMessage))
    } else {
        emit(ContractChange.ErrorChange(e.message.orEmpty()))
    }
}
