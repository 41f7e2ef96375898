/*
 * Receives untyped values, wraps each one as BaseStepData.ComplianceData and emits it to the
 * downstream collector; ComplianceDataFlow puts it on its source.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

internal class ComplianceDataCollector(
    private val collector: FlowCollector<BaseStepData.ComplianceData>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-ComplianceInData value throws here, which fails the surrounding collect
        // call.
        val data = (value as BaseStepInData.ComplianceInData).let {
            BaseStepData.ComplianceData(it)
        }
        collector.emit(data)
    }
}
