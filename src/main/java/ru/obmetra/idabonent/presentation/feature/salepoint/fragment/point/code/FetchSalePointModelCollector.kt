/*
 * Adapts a SalePointModel collector so it accepts values of any type T, casting each one before
 * forwarding it.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointModel

class FetchSalePointModelCollector<T>(
    private val collector: FlowCollector<SalePointModel>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a SalePointModel throws ClassCastException.
        collector.emit(value as SalePointModel)
    }
}
