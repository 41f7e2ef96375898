/*
 * Builds the flow that completes the photo-report-list step. The sale point model goes to the view
 * model's step use case, and the Unit flow it returns is wrapped so that each result becomes a
 * CompleteStepChange.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

internal class CompleteStepTransform(

    private val viewModel: PhotoReportListViewModel

) {

    /**
     * A null model is passed into the out data as it is, because this method does no null check of
     * its own.
     */
    suspend operator fun invoke(model: SalePointModel?): Flow<PhotoReportListChange.CompleteStepChange> {

        return viewModel.stepUseCase
            .completeStep(SalePointOutData.PointPhotoReportListOutData(model))
            .run { CompleteStepFlow(upstream = this) }
    }
}
