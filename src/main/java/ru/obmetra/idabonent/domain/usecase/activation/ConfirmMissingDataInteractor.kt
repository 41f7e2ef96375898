/*
 * Checks that the list of missing fields holds at least one entry, then sends it through the card
 * repository and emits the resulting activation models.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmMissingDataUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel

@FlowPreview
class ConfirmMissingDataInteractor(private val cardRepository: CardRepository) :
    ConfirmMissingDataUseCase {

    /**
     * flowOf wraps the list so the check runs only on collection. An empty list fails the flow
     * with NullOrEmptyValueException before sendMissingData is called. Otherwise flatMapConcat
     * emits the repository flow's items in order.
     */
    override fun execute(param: List<FieldOutModel>): Flow<ActivationModel> = flowOf(param)
        .onEach { if (it.isEmpty()) throw NullOrEmptyValueException() }
        .flatMapConcat { cardRepository.sendMissingData(it) }

}
