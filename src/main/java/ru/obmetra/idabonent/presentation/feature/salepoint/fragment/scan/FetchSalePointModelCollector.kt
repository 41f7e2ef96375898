/*
 * Forwards each value unchanged after casting it to SalePointModel, so a value of another type
 * throws ClassCastException.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointModel

class FetchSalePointModelCollector<T>(val downstream: FlowCollector<Any>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value as SalePointModel)
    }
}
