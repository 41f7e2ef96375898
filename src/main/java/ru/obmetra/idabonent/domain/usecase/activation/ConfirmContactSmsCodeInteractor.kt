/*
 * Checks that an SMS code for contact confirmation is non-empty, then sends it through the card
 * repository and emits the resulting activation model.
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
class ConfirmContactSmsCodeInteractor(
    private val repository: CardRepository,
) : ConfirmCodeUseCase {

    override fun execute(param: ConfirmCodeParam): Flow<ActivationModel> =
        flowOf(param.code).onEach { code ->
            if (code.isEmpty()) {
                // Raised before flatMapConcat runs, so an empty code ends the flow with this
                // exception and sendContactSmsCode is never reached.
                throw NullOrEmptyValueException()
            }
        }.flatMapConcat(repository::sendContactSmsCode)
}
