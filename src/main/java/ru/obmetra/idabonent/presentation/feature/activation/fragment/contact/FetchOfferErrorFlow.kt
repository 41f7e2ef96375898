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
     * Only a ResponseException yields ErrorChange; any other throwable emits nothing, so the state
     * is left as it was.
     */
    suspend operator fun invoke(collector: FlowCollector<ContactChange>, e: Throwable) {
        if (e is ResponseException) {
            collector.emit(ContactChange.ErrorChange(e.model.displayErrorMessage))
        }
    }
}
