/*
 * Authorizes by face photo through the user repository and reports each result as a representer
 * outcome of the activation-or-representer model.
 */
package ru.obmetra.idabonent.domain.usecase.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmFaceUseCase
import ru.obmetra.idabonent.domain.usecase.activation.ActivationOrRepresenterModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmFaceParam

class ConfirmFaceRepresenterInteractor(val repository: UserRepository) : ConfirmFaceUseCase {

    override fun execute(param: ConfirmFaceParam): Flow<ActivationOrRepresenterModel> {
        val authFlow = repository.authorizeByPhoto(param.faceFile)
        // Each value the repository emits is wrapped in Representer, while errors and completion
        // pass through the map unchanged.
        return authFlow.map { ActivationOrRepresenterModel.Representer(it) }
    }
}
