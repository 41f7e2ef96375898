/*
 * Shows an untyped source flow as a typed flow of ComplianceData; nothing runs until collect, and
 * each collect call collects the source again.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

internal class ComplianceDataFlow(
    private val source: Flow<Any?>
) : Flow<BaseStepData.ComplianceData> {
    override suspend fun collect(collector: FlowCollector<BaseStepData.ComplianceData>) {
        source.collect(ComplianceDataCollector(collector))
    }
}
