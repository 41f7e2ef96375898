/*
 * Adapts an untyped upstream to the change stream by treating each value as a list of photo models
 * and wrapping it in SuccessChange.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointPhotoModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

class FetchPhotoReportMapCollector<T>(private val collector: FlowCollector<PhotoReportListChange>): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only the List type is checked at runtime here. A null or non-list value throws, while
        // elements of the wrong type pass this line.
        value as List<SalePointPhotoModel>
        collector.emit(PhotoReportListChange.SuccessChange(value))
    }
}
