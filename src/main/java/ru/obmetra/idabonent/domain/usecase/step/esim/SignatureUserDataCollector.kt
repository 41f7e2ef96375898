/*
 * Wraps each value emitted into it as BaseStepData.SignatureUserData and forwards it downstream;
 * SignatureUserDataFlow uses it to adapt its source.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

internal class SignatureUserDataCollector(
    private val collector: FlowCollector<BaseStepData.SignatureUserData>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Throws for null or any non-SignatureUserInData value, which ends collection.
        val data = (value as BaseStepInData.SignatureUserInData).let {
            BaseStepData.SignatureUserData(it)
        }
        collector.emit(data)
    }
}
