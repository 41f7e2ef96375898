/*
 * Emits one LoadOfferChange into the given collector, which ContactReducer turns into the
 * loading-offer state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

/**
 * Поток оферты при начале загрузки.
 *
 */
internal class FetchOfferLoadFlow {

    suspend operator fun invoke(collector: FlowCollector<ContactChange>) {
        collector.emit(ContactChange.LoadOfferChange)
    }
}
