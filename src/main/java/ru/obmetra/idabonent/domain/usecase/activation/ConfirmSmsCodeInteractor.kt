/*
 * Checks the SMS confirmation code and, if it is non-empty, sends it through sendSmsCode. The
 * resulting ActivationModel values are passed through unchanged.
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
class ConfirmSmsCodeInteractor(private val repository: CardRepository): ConfirmCodeUseCase {

    override fun execute(param: ConfirmCodeParam): Flow<ActivationModel> {
        // Only a zero-length code fails: "" throws NullOrEmptyValueException before the repository
        // is called. A code of " " is not empty, so it still reaches sendSmsCode.
        return flowOf(param.code)
            .onEach { sequence -> if (sequence.isEmpty()) throw NullOrEmptyValueException() }
            .flatMapConcat { repository.sendSmsCode(it) }
    }
}
