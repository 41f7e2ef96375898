/*
 * Takes a CreateInvoiceBalanceParam and returns a Flow of InvoiceModel, the same result as the
 * parameterless activation invoice.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.payment.param.CreateInvoiceBalanceParam
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

interface CreateInvoiceBalanceUseCase : BaseUseCaseAll<CreateInvoiceBalanceParam, Flow<InvoiceModel>>
