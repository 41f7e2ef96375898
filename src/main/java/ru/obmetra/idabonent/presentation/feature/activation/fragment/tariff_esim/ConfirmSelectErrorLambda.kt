package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimChange

internal class ConfirmSelectErrorLambda : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        // Empty data maps to EmptyDataTariffChange and response errors to their display message;
        // any other Throwable to its own message, and is not rethrown.
        if (e is NullOrEmptyValueException) {
            collector.emit(TariffListEsimChange.EmptyDataTariffChange)
        } else if (e is ResponseException) {
            collector.emit(TariffListEsimChange.ErrorChange(e.model.displayErrorMessage))
        } else {
            collector.emit(TariffListEsimChange.ErrorChange(e.message.orEmpty()))
        }
    }
}
