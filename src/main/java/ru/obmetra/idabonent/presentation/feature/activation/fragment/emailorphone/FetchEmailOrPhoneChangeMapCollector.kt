/*
 * Takes each incoming step value, pulls out its inData.model and emits that model downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.EmailOrPhoneModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class FetchEmailOrPhoneChangeMapCollector<T>(
    private val collector: FlowCollector<EmailOrPhoneModel?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            (value as BaseStepData.EmailOrPhoneData).inData.model
        )
    }
}
