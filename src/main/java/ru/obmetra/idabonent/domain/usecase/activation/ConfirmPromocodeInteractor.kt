/*
 * Sends a promo code through CardRepository and passes on whatever the repository emits, after
 * rejecting an empty code.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmPromocodeUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmPromocodeParam

@FlowPreview
class ConfirmPromocodeInteractor(private val repository: CardRepository) : ConfirmPromocodeUseCase {

    /**
     * The check runs only when the flow is collected. An empty string throws
     * NullOrEmptyValueException and sendPromocode is never called. A non-empty code, even a single
     * space, passes.
     */
    override fun execute(param: ConfirmPromocodeParam): Flow<Any> =
        flowOf(param.code)
            .onEach { code ->
                if (code.isEmpty()) throw NullOrEmptyValueException()
            }
            .flatMapConcat(repository::sendPromocode)
}
