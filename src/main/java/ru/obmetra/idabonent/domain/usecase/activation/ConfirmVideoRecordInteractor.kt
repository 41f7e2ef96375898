/*
 * Uploads the video record through sendVideoRecord and forwards the caller's onProgress callback
 * to it. The local file is deleted once the upload flow ends.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmVideoRecordUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmVideoRecordParam

@FlowPreview
class ConfirmVideoRecordInteractor(private val repository: CardRepository): ConfirmVideoRecordUseCase {

    override fun execute(param: ConfirmVideoRecordParam): Flow<ActivationModel> {
        return repository.sendVideoRecord(param.videoRecordFile, param.onProgress)
            .onCompletion {
                // Runs on success, failure or cancellation, so the recording never outlives the
                // upload attempt. A null file is skipped.
                param.videoRecordFile?.delete()
            }
    }
}
