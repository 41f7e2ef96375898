/*
 * Validates the recognized document fields, then submits them to the card repository with the MRZ
 * code, id type, seller id and optional document images. Validation runs on a one-element flow of
 * the field list, so a rejected list stops the flow before anything is uploaded. The local image
 * files are deleted after each emitted result.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmDataDocumentUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataDocumentParam

@FlowPreview
class ConfirmDataDocumentInteractor(
    private val repository: CardRepository,
) : ConfirmDataDocumentUseCase {

    override fun execute(param: ConfirmDataDocumentParam): Flow<ActivationModel> =
        flowOf(param.data).onEach { array ->
            if (array.isEmpty()) {
                throw NullOrEmptyValueException()
            }
            // Reject the document when at least half of the recognized fields are blank
            val counterEmptyText = array.count { it.text.isEmpty() }
            // The blank count is doubled so the threshold is not rounded down. With 5 fields, 3
            // blank are needed to reject. With 4 fields, 2 blank reject.
            if (counterEmptyText * 2 >= array.size) {
                throw NullOrEmptyValueException()
            }
        }.flatMapConcat {
            // The file references are read once, so the same files are both uploaded and later
            // deleted.
            val oneSideFile = param.oneSideFile
            val twoSideFile = param.twoSideFile
            val faceDocumentFile = param.faceDocumentFile
            repository.confirmDataDocument(
                mrzCode = param.mrzCode,
                idType = param.idType,
                fields = param.data.toMutableList(),
                oneSideDocumentFile = oneSideFile,
                twoSideDocumentFile = twoSideFile,
                faceDocumentFile = faceDocumentFile,
                idSeller = param.idSeller,
            ).onEach {
                // This runs in onEach, once for each result the repository emits. If the
                // repository flow fails before emitting, the files are not deleted.
                oneSideFile?.delete()
                twoSideFile?.delete()
                faceDocumentFile?.delete()
            }
        }
}
