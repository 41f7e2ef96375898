/*
 * Wraps every incoming value in EmailOrPhoneChange.LoadContactDataChange and passes it to the
 * downstream collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.EmailOrPhoneModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneChange

class FetchEmailOrPhoneChangeLoadCollector<T>(
    private val collector: FlowCollector<EmailOrPhoneChange>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            EmailOrPhoneChange.LoadContactDataChange(
                (value as EmailOrPhoneModel)
            )
        )
    }
}
