/*
 * Turns each upstream value into whatever the view model's successCreateSalePoint returns and
 * emits it to the state collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsChange

class CreatePointCollector<T>(
    private val collector: FlowCollector<PointVerifiedSmsChange>,
    private val model: PointVerifiedViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The model is called again on every emission, and the upstream value is ignored.
        collector.emit(model.successCreateSalePoint())
    }
}
