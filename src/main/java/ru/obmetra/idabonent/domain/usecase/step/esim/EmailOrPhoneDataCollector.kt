/*
 * Receives email-or-phone input values, wraps each in email-or-phone step data and passes it to
 * the downstream collector.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

class EmailOrPhoneDataCollector<T>(val downstream: FlowCollector<BaseStepData.EmailOrPhoneData>) :
    FlowCollector<T> {
    /**
     * The unchecked cast throws ClassCastException for any value that is not email-or-phone input.
     */
    override suspend fun emit(value: T) = downstream.emit(
        value = (value as BaseStepInData.EmailOrPhoneInData).let { BaseStepData.EmailOrPhoneData(inData = it) }
    )
}
