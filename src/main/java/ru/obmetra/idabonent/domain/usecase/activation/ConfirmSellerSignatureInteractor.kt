/*
 * Sends the seller's signature file to the repository and deletes the local file when the upload
 * flow finishes. A null file is rejected with NullOrEmptyValueException before sendSellerSignature
 * is called.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSellerSignatureUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSellerSignatureParam

@FlowPreview
class ConfirmSellerSignatureInteractor(private val repository: CardRepository) :
    ConfirmSellerSignatureUseCase {

    override fun execute(param: ConfirmSellerSignatureParam): Flow<Any> {
        return flowOf(param.signatureFile)
            .onEach { file ->
                if (file == null) throw NullOrEmptyValueException()
            }
            .flatMapConcat { repository.sendSellerSignature(it) }
            .onCompletion {
                // onCompletion runs after success, after an error such as the null check, and
                // after cancellation, so the file is removed in every case. The safe call skips
                // deletion when the file was null.
                param.signatureFile?.delete()
            }
    }
}
