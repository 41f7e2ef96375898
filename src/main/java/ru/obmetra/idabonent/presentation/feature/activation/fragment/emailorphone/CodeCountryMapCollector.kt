package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneChange

class CodeCountryMapCollector<T>(
    private val collector: FlowCollector<EmailOrPhoneChange>
) : FlowCollector<T> {

    /**
     * Wraps each upstream value as a country-code success change; a value that is not a List
     * throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        // Only the list itself is checked; the element type is whatever the change expects
        @Suppress("UNCHECKED_CAST")
        val change = value as List<Nothing>
        collector.emit(EmailOrPhoneChange.SuccessGetCodeCountryChange(change))
    }
}
