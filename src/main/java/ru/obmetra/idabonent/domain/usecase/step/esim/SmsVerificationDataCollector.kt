/*
 * Forwards each emitted value, cast to BaseStepInData.SmsVerificationInData, as
 * BaseStepData.SmsVerificationInData to the wrapped collector; SmsVerificationDataFlow depends on
 * it.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

internal class SmsVerificationDataCollector(
    private val collector: FlowCollector<BaseStepData.SmsVerificationInData>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Both types share one simple name, so the outer class prefix tells them apart; a null or
        // other-typed value throws here.
        val data = (value as BaseStepInData.SmsVerificationInData).let {
            BaseStepData.SmsVerificationInData(it)
        }
        collector.emit(data)
    }
}
