/*
 * Lets a collector of any type feed a downstream collector that takes only
 * BaseStepData.EmailOrPhoneData values.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class FetchEmailOrPhoneChangeFilterCollector<T>(
    private val collector: FlowCollector<BaseStepData.EmailOrPhoneData>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values of any other type are dropped without error.
        if (value is BaseStepData.EmailOrPhoneData)
            collector.emit(value)
    }
}
