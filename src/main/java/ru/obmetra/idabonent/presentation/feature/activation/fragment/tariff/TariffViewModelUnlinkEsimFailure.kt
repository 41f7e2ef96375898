/*
 * Maps a failure throwable to one tariff change and emits it on the collector, for the reducer to
 * turn into state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffChange

/**
 * An empty value has its own change; any other throwable becomes an error change.
 */
suspend fun FlowCollector<TariffChange>.emitUnlinkEsimFailure(e: Throwable) {
    // A ResponseException uses its model's display message; any other throwable with a null
    // message gives ErrorChange an empty string.
    when (e) {
        is NullOrEmptyValueException -> this.emit(TariffChange.EmptyDataTariffChange)
        is ResponseException ->
            this.emit(TariffChange.ErrorChange(e.model.displayErrorMessage))
        else -> this.emit(TariffChange.ErrorChange(e.message.orEmpty()))
    }
}
