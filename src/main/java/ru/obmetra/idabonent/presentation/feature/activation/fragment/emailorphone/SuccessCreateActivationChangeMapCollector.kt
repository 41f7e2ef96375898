/*
 * Replaces every incoming value, whatever it holds, with the same
 * EmailOrPhoneChange.SuccessCreateActivationChange instance, so downstream learns only that an
 * emission happened.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneChange

class SuccessCreateActivationChangeMapCollector<T>(
    private val collector: FlowCollector<EmailOrPhoneChange>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            EmailOrPhoneChange.SuccessCreateActivationChange
        )
    }
}
