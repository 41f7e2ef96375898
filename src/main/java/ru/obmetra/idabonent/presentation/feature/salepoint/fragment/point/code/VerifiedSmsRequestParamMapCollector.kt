/*
 * Maps every verification action, whatever its kind, to an SMS request parameter. The parameter is
 * built from the phone in the view model's current model and emitted to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetVerificationSmsRequestParam
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerificationAction

class VerifiedSmsRequestParamMapCollector<T>(
    private val collector: FlowCollector<T>,
    private val viewModel: PointVerifiedViewModel
) : FlowCollector<PointVerificationAction> {
    override suspend fun emit(value: PointVerificationAction) {
        // The phone is read at emit time, so it is the one from the sale point last stored in the
        // model.
        collector.emit(
            (GetVerificationSmsRequestParam(
                phone = viewModel.model.phone,
            ) as T)
        )
    }
}
