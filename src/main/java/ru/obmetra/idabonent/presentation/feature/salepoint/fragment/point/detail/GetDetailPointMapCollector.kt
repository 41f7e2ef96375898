/*
 * Wraps each incoming value in a GetDetailPointChange before emitting it downstream, so each
 * emitted value becomes one change.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailChange

/**
 * Преобразует модель точки продажи в изменение GetDetailPointChange
 * @param collector FlowCollector
 */
class GetDetailPointMapCollector<T : Any>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // A value that is not a SalePointModel makes this cast throw ClassCastException, so
        // upstream must emit only models; the outer cast to T is erased.
        collector.emit(
            PointDetailChange.GetDetailPointChange(
                value as SalePointModel
            ) as T
        )
    }
}
