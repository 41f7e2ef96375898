/*
 * Invoking the handler forwards the parameter to the view model's requestCode and returns that
 * call's result.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetVerificationSmsRequestParam

internal class VerifiedSmsRequestHandler(
    private val model: PointVerifiedViewModel
) {
    suspend operator fun invoke(param: GetVerificationSmsRequestParam) = model.requestCode(param)
}
