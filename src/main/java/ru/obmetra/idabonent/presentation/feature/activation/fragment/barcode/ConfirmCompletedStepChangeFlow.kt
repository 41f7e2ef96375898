/*
 * A cold flow that does no work until it is collected. Each collect wraps the downstream collector
 * and the activation model in a new ConfirmCompletedStepChangeCollector and then collects the
 * upstream step data through it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

@Suppress("UNCHECKED_CAST")
class ConfirmCompletedStepChangeFlow (
    private val upstream: Flow<BaseStepData?>,
    private val model: ActivationModel
    ): Flow<BarcodeChange.SuccessBarcodeChange> {

        override suspend fun collect(collector: FlowCollector<BarcodeChange.SuccessBarcodeChange>) {
            // Suspends until the upstream flow completes, and an upstream exception propagates to
            // the caller.
            upstream.collect(ConfirmCompletedStepChangeCollector<BaseStepData?>(collector, model))
        }

}
