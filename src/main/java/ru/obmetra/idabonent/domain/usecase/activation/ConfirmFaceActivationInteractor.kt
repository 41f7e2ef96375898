/*
 * Sends the face file from the param to the card repository's sendBestPhoto and wraps each result
 * as the Activation case of ActivationOrRepresenterModel. After that it calls delete on the file.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmFaceUseCase
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmFaceParam

class ConfirmFaceActivationInteractor(
    private val repository: CardRepository
) : ConfirmFaceUseCase {

    /**
     * onCompletion runs when collection ends, whether by completion, error or cancellation. If the
     * returned flow is never collected, delete is never called.
     */
    override fun execute(param: ConfirmFaceParam): Flow<ActivationOrRepresenterModel> =
        repository.sendBestPhoto(param.faceFile).map { ActivationOrRepresenterModel.Activation(it) }
            .onCompletion { param.faceFile.delete() }

}
