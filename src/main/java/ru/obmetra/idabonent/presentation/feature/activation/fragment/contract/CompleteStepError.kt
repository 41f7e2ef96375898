package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

internal suspend fun FlowCollector<Any?>.emitCompleteStepError(e: Throwable) {
    // A ResponseException carries a display message; any other throwable emits its own message.
    if (e is ResponseException) {
        emit(ContractChange.ErrorChange(e.model.displayErrorMessage))
    } else {
        emit(ContractChange.ErrorChange(e.message.orEmpty()))
    }
}
