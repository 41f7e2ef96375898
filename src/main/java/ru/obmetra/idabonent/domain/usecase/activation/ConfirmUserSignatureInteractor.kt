/*
 * Sends the user's signature file and options through sendSignature and deletes the file once the
 * returned flow completes. The file is not null-checked here, so a null file reaches the
 * repository as it is.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmUserSignatureParam

@FlowPreview
class ConfirmUserSignatureInteractor(private val repository: CardRepository): ConfirmUserSignatureUseCase{

    override fun execute(param: ConfirmUserSignatureParam): Flow<ActivationModel> {
        return repository.sendSignature(param.signatureFile, param.options)
            .onCompletion {
                // Deletion happens on normal completion, on error or on cancellation. A null file
                // is skipped by the safe call.
                param.signatureFile?.delete()
            }
    }
}
