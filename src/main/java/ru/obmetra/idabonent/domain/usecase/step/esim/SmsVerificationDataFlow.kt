/*
 * Shows an untyped source flow as SmsVerificationInData items; every collect call starts the
 * source again, and any cast failure comes out of collect.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

internal class SmsVerificationDataFlow(
    private val source: Flow<Any?>
) : Flow<BaseStepData.SmsVerificationInData> {
    override suspend fun collect(collector: FlowCollector<BaseStepData.SmsVerificationInData>) {
        source.collect(SmsVerificationDataCollector(collector))
    }
}
