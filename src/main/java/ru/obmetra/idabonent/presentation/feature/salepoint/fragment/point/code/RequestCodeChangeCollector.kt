/*
 * Ignores the content of each incoming value and emits the view model's successRequestCode result
 * instead.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsChange

class RequestCodeChangeCollector<T>(
    private val collector: FlowCollector<PointVerifiedSmsChange>,
    private val viewModel: PointVerifiedViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // successRequestCode is called again on every upstream emission.
        collector.emit(viewModel.successRequestCode())
    }
}
