/*
 * Validates the code taken from the param and sends it to the repository's sendOrderCode, emitting
 * the activation models it returns.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmCodeUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeParam

@FlowPreview
class ConfirmOrderCodeInteractor(private val repository: CardRepository) : ConfirmCodeUseCase {

    /**
     * The check runs only when the flow is collected. An empty code fails the flow with
     * NullOrEmptyValueException, and sendOrderCode is never reached. A non-empty code goes through
     * flatMapConcat, so the repository's items arrive in their original order.
     */
    override fun execute(param: ConfirmCodeParam): Flow<ActivationModel> =
        flowOf(param.code)
            .onEach { if (it.isEmpty()) throw NullOrEmptyValueException() }
            .flatMapConcat { repository.sendOrderCode(it) }

}
