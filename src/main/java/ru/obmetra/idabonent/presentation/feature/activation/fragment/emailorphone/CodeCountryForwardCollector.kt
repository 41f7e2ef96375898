/*
 * Passes each upstream value to an EmailOrPhoneChange collector after casting it to the
 * country-code success change.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneChange

class CodeCountryForwardCollector<T>(
    private val downstream: FlowCollector<EmailOrPhoneChange>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any other value type makes this cast throw, which ends collection.
        downstream.emit(value as EmailOrPhoneChange.SuccessGetCodeCountryChange)
    }
}
