/*
 * Requests a new activation invoice from the repository, with no input.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceActivationUseCase
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

class CreateInvoiceActivationInteractor(private val repository: CardRepository) :
    CreateInvoiceActivationUseCase {

    /**
     * The repository flow is returned directly, with no mapping or error handling.
     */
    override fun execute(): Flow<InvoiceModel> {
        return repository.sendCreateInvoice()
    }
}
