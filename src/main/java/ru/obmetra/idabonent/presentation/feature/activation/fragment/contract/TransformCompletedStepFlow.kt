/*
 * A suspend function that takes a collector, not a Flow: calling it collects the untyped source
 * and casts each value through TransformCompletedStepCollector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

// Класс для преобразования потока - использует TransformCompletedStepCollector
class TransformCompletedStepFlow (
    private val flow: Flow<Any?>
) : suspend (FlowCollector<ContractChange>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<ContractChange>) {
        // This call suspends until the source completes, so the caller resumes only after every
        // value has been emitted.
        flow.collect(TransformCompletedStepCollector(collector))
    }
}
