/*
 * Unwraps each BaseStepData.ContactData to its inData.contactModel and forwards only that model
 * downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class FetchContactDataChangeModelMapper<in T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Any other value type throws ClassCastException, so values must already be ContactData,
        // as FetchContactDataChangeFilter ensures.
        return downstream.emit((value as BaseStepData.ContactData).inData.contactModel as T)
    }

}
