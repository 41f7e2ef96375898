/*
 * Passes the state field of a CommissionModel to MainViewModel.checkStatePayment and returns that
 * call's result.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import ru.obmetra.idabonent.domain.model.payment.CommissionModel

internal class CheckStatePaymentBalance(private val viewModel: MainViewModel) {

    suspend operator fun invoke(model: CommissionModel) =
        viewModel.checkStatePayment(model.state)

}
