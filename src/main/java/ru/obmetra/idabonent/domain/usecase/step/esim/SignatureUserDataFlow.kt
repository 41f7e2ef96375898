/*
 * Gives a typed view over an untyped source: each collect call collects the source through a new
 * SignatureUserDataCollector, which casts and wraps every value.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

internal class SignatureUserDataFlow(
    private val source: Flow<Any?>
) : Flow<BaseStepData.SignatureUserData> {
    override suspend fun collect(collector: FlowCollector<BaseStepData.SignatureUserData>) {
        source.collect(SignatureUserDataCollector(collector))
    }
}
