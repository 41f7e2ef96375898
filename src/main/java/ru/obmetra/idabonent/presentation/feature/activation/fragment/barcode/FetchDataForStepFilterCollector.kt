/*
 * A pass-through collector that filters step data before it reaches the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

@Suppress("UNCHECKED_CAST")
class FetchDataForStepFilterCollector (
    private val collector: FlowCollector<BaseStepData?>
    ): FlowCollector<BaseStepData?> {

        override suspend fun emit(value: BaseStepData?) {
            // pass on only the scan barcode step data
            if (value is BaseStepData.ScanBarcodeData) {
                // Null and every other step type fail the is-check and are dropped silently, so
                // downstream may receive nothing at all.
                collector.emit(value)
            }
        }

    }
