/*
 * Closed set of outcomes for document processing, so a when expression over it can cover every
 * case: two success variants carrying a recognized document, a pattern update, or an error.
 */
package ru.obmetra.idabonent.domain.usecase.activation.result

import ru.obmetra.idabonent.domain.model.document.PatternDocumentModel
import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel

sealed class ProcessDataDocumentResult {
    data class SuccessProcessResult(val recognized: RecognizedDocumentModel) : ProcessDataDocumentResult()
    data class SuccessSideProcessResult(val recognized: RecognizedDocumentModel) : ProcessDataDocumentResult()
    data class UpdatePatternResult(val pattern: PatternDocumentModel) : ProcessDataDocumentResult()
    /**
     * A single shared instance that carries no detail about the failure.
     */
    object ErrorResult : ProcessDataDocumentResult()
}
