/*
 * Turns a get-point action into a flow of phone changes. fetchSalePoint is called as soon as
 * invoke runs, but its sale points are only collected when the returned flow is collected.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerificationAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsChange

internal class GetPointHandler(
    private val viewModel: PointVerifiedViewModel
) {
    operator fun invoke(action: PointVerificationAction.GetPointAction): Flow<PointVerifiedSmsChange> {
        val salePoints = viewModel.fetchSalePoint()
        // Stores each fetched sale point in the view model and emits its phone
        return flow {
            salePoints.collect(GetPointPhoneMapCollector(this, viewModel))
        }
    }
}
