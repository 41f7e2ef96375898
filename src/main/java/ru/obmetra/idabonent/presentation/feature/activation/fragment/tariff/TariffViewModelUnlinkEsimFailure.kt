package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffChange

/**
 * Only these two exception types produce a change. Any other throwable ends here without emitting
 * anything.
 */
suspend fun FlowCollector<TariffChange>.emitUnlinkEsimFailure(e: Throwable) {
    // A response error passes the model's display message through to the view unchanged.
    when (e) {
        is NullOrEmptyValueException -> this.emit(TariffChange.EmptyDataTariffChange)
        is ResponseException ->
            this.emit(TariffChange.ErrorChange(e.model.displayErrorMessage))
    }
}
