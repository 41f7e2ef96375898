/*
 * Sits in front of a downstream FlowCollector and forwards only ContactAction.LoadOfferAction
 * values to it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactAction

class LoadOfferCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The runtime type check on generic T drops every other value, null included, so the
        // wrapped collector never sees it.
        if (value is ContactAction.LoadOfferAction) {
            collector.emit(value)
        }
    }
}
