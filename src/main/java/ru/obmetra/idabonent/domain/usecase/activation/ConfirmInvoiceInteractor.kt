/*
 * Passes the integer straight to the repository's sendConfirmPayment and returns that flow as is.
 * No range check is made, so zero or negative values reach the repository.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmInvoiceUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class ConfirmInvoiceInteractor(private val repository: CardRepository) :
    ConfirmInvoiceUseCase {

    override fun execute(param: Int): Flow<ActivationModel> =
        repository.sendConfirmPayment(param)

}
