/*
 * A collector that passes on only values of type PointPhotoReportListData and silently drops
 * everything else, including null.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal class PointPhotoReportFilterCollector<T : Any?>(

    private val downstream: FlowCollector<SalePointStepData.PointPhotoReportListData>,

    ) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // фильтруем лишние типы данных
        if (value is SalePointStepData.PointPhotoReportListData) {
            // The smart cast after the is check sends the value downstream with its narrowed type.
            downstream.emit(value)
        }
    }
}
