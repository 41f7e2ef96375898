/*
 * Uploads a registration photo through CardRepository and emits the resulting ActivationModel. The
 * parameter is wrapped in a one-item cold flow, so nothing runs until collection. A missing photo
 * then fails inside the flow rather than when execute is called.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmPhotoRegistrationUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmPhotoRegistrationParam

@FlowPreview
class ConfirmPhotoRegistrationInteractor(private val repository: CardRepository) : ConfirmPhotoRegistrationUseCase {

    override fun execute(param: ConfirmPhotoRegistrationParam): Flow<ActivationModel> =
        flowOf(param)
            .onEach {
                // A null photo throws NullOrEmptyValueException before any upload. onCompletion
                // still runs on that failure, and on cancellation, but the safe call leaves
                // nothing to delete.
                if (it.photo == null) throw NullOrEmptyValueException()
            }
            .flatMapConcat { repository.sendPhotoRegistration(file = it.photo) }
            // The captured photo is temporary and is removed once the upload finishes
            .onCompletion { param.photo?.delete() }
}
