/*
 * Builds the parameter for adding a sale point and passes it to the view model's createPoint. The
 * code comes from the action, and every other field is read from the view model's current model.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import ru.obmetra.idabonent.domain.usecase.salepoint.param.AddingSalePointParam
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerificationAction

internal class CreatePointHandler(
    private val viewModel: PointVerifiedViewModel
) {
    /**
     * The model fields are read each time invoke runs, so they reflect whichever sale point was
     * last stored in the model.
     */
    operator fun invoke(action: PointVerificationAction.CreatePointAction) =
        viewModel.createPoint(
            AddingSalePointParam(
                phone = viewModel.model.phone,
                code = action.code,
                email = viewModel.model.email,
                title = viewModel.model.title,
                ownerName = viewModel.model.ownerName,
                address = viewModel.model.address,
                photoFile = viewModel.model.photoFile,
                schedule = viewModel.model.schedule,
            )
        )
}
