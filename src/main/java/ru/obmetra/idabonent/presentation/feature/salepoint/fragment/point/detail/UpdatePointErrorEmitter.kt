package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailChange

private class UpdatePointErrorEmitter {
    suspend operator fun invoke(collector: FlowCollector<PointDetailChange>, e: Throwable) {
        // Only a ResponseException yields an error message; any other throwable emits nothing.
        if (e is ResponseException) {
            collector.emit(PointDetailChange.ErrorChange(e.model.displayErrorMessage))
        }
    }
}
