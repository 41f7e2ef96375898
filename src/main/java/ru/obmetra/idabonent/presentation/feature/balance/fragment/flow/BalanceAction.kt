/*
 * Lists the intents the balance screen sends into its MVI flow: an initial data load, a commission
 * calculation, an actual-cost check and invoice creation. Every intent except the load carries its
 * use-case parameter.
 */
package ru.obmetra.idabonent.presentation.feature.balance.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.payment.param.CreateInvoiceBalanceParam
import ru.obmetra.idabonent.domain.usecase.payment.param.GetActualCostParam
import ru.obmetra.idabonent.domain.usecase.payment.param.GetCalculateCommissionParam

sealed class BalanceAction : DtkBaseAction {
    object LoadDataAction : BalanceAction()
    data class GetCalculateCommissionAction(
        val param: GetCalculateCommissionParam
    ) : BalanceAction()

    data class GetActualCostAction(val param: GetActualCostParam) : BalanceAction()
    data class CreateInvoicePaymentAction(val param: CreateInvoiceBalanceParam) : BalanceAction()
}
