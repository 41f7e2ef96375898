/*
 * Exposes the activation model with the current operator by passing the card repository's flow
 * through as it is. Nothing is cached, so each execute call asks the repository again.
 */
package ru.obmetra.idabonent.domain.usecase.operator

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetOperatorInfoUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class GetOperatorInfoInteractor(
    private val repository: CardRepository,
) : GetOperatorInfoUseCase {

    override fun execute(): Flow<ActivationModel> {
        return repository.fetchActivationWithCurrentOperator()
    }
}
