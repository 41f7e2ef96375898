/*
 * Confirms a representer by phone code, passing code and phone to the repository and wrapping
 * whatever it emits as a representer outcome.
 */
package ru.obmetra.idabonent.domain.usecase.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserPhoneUseCase
import ru.obmetra.idabonent.domain.usecase.activation.ActivationOrRepresenterModel
import ru.obmetra.idabonent.domain.usecase.user.param.ConfirmUserPhoneParam

class ConfirmRepresenterPhoneInteractor(val repository: UserRepository) :
    ConfirmUserPhoneUseCase {

    override fun execute(param: ConfirmUserPhoneParam): Flow<ActivationOrRepresenterModel> {
        // Arguments go by position, code first and phone second, so swapping the parameter's
        // fields would send the wrong values.
        val phoneConfirmFlow = repository.authorizeByPhoneConfirm(param.code, param.phone)
        return phoneConfirmFlow.map { ActivationOrRepresenterModel.Representer(it) }
    }
}
