/*
 * Maps each collected sale point to a GetPhoneChange for the wrapped collector, storing it as the
 * view model's model so later steps read its fields.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsChange

class GetPointPhoneMapCollector<T>(
    private val collector: FlowCollector<T>,
    private val viewModel: PointVerifiedViewModel
) : FlowCollector<SalePointModel> {
    override suspend fun emit(value: SalePointModel) {
        // The model is assigned before emitting because the phone is read back from it.
        viewModel.model = value
        collector.emit((PointVerifiedSmsChange.GetPhoneChange(phone = viewModel.model.phone) as T))
    }
}
