package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ProcessDataDocumentParam
import ru.obmetra.idabonent.domain.usecase.activation.result.ProcessDataDocumentResult

interface ProcessDataDocumentUseCase : BaseUseCaseAll<ProcessDataDocumentParam, Flow<ProcessDataDocumentResult>> {
    /**
     * Forgets the sides already processed, so the next document starts from scratch.
     */
    fun clear()
}
