/*
 * Passes a value downstream only when it is BaseStepData.ContactData and silently drops every
 * other value.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class FetchContactDataChangeFilter<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T>  {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // The cast back to T is unchecked because the value already arrived typed as T.
        if (value is BaseStepData.ContactData) {
            return downstream.emit(value as T)
        }
    }

}
