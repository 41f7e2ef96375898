package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

/**
 * Поток оферты при ошибке загрузки.
 *
 */
internal class FetchOfferErrorFlow {

    /**
     * A ResponseException yields ErrorChange with its display message; any other throwable
     * ErrorChange with its own message.
     */
    suspend operator fun invoke(collector: FlowCollector<ContactChange>, e: Throwable) {
        if (e is ResponseException) {
            collector.emit(ContactChange.ErrorChange(e.model.displayErrorMessage))
        } else {
            collector.emit(ContactChange.ErrorChange(e.message.orEmpty()))
        }
    }
}
