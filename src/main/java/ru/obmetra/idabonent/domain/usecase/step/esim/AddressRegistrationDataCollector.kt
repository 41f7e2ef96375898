/*
 * Turns each untyped value emitted into it into BaseStepData.AddressRegistrationData and forwards
 * it to the wrapped collector.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

internal class AddressRegistrationDataCollector(
    private val collector: FlowCollector<BaseStepData.AddressRegistrationData>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not AddressRegistrationInData, null included, makes this cast throw
        // and ends the collection with that exception.
        val data = (value as BaseStepInData.AddressRegistrationInData).let {
            BaseStepData.AddressRegistrationData(it)
        }
        collector.emit(data)
    }
}
