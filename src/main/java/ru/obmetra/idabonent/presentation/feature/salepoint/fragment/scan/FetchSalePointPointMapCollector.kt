/*
 * Emits only the point of each value. A value that is not SalePointInData.PointScanInData throws
 * ClassCastException, and the Any? downstream type also accepts null.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData

class FetchSalePointPointMapCollector<T>(val downstream: FlowCollector<Any?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as SalePointInData.PointScanInData).point)
    }
}
