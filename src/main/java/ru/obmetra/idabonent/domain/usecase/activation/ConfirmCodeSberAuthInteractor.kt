/*
 * Checks that a Sber authorization code is non-empty and then sends it through the card
 * repository, emitting the activation model that comes back. The code is wrapped in a one-element
 * flow, so validation runs when the flow is collected.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmCodeSberAuthUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeSberAuthParam

@FlowPreview
class ConfirmCodeSberAuthInteractor(
    private val repository: CardRepository,
) : ConfirmCodeSberAuthUseCase {

    override fun execute(param: ConfirmCodeSberAuthParam): Flow<ActivationModel> =
        flowOf(param.code).onEach { code ->
            if (code.isEmpty()) {
                // Thrown inside onEach, so the collector gets this as a flow error and
                // sendSberAuthCode is never called.
                throw NullOrEmptyValueException()
            }
        }.flatMapConcat(repository::sendSberAuthCode)
}
