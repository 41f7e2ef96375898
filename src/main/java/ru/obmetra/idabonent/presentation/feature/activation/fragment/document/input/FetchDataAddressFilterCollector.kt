/*
 * Acts as a type filter in front of a collector that accepts only address-registration step data.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class FetchDataAddressFilterCollector<T>(
    private val downstream: FlowCollector<BaseStepData.AddressRegistrationData>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any other value is dropped without an error.
        if (value is BaseStepData.AddressRegistrationData)
            downstream.emit(value)
    }
}
