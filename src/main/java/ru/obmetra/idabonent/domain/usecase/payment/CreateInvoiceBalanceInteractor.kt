/*
 * Creates a balance invoice by passing the param's phone and cost to the balance repository's
 * createInvoice as phone and value. The repository's invoice flow is returned without change.
 */
package ru.obmetra.idabonent.domain.usecase.payment

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.BalanceRepository
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceBalanceUseCase
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel
import ru.obmetra.idabonent.domain.usecase.payment.param.CreateInvoiceBalanceParam

class CreateInvoiceBalanceInteractor(
    private val repository: BalanceRepository,
) : CreateInvoiceBalanceUseCase {

    override fun execute(param: CreateInvoiceBalanceParam): Flow<InvoiceModel> {
        return repository.createInvoice(phone = param.phone, value = param.cost)
    }
}
