/*
 * Holds the screen state for document scan processing as an immutable value. Each transition
 * method returns a copy that changes only the fields it names and keeps the rest.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel

data class ProcessDataDocumentViewState(
    val isIdle: Boolean = false,
    val pattern: String? = null,
    val isSuccessSide: Boolean = false,
    val isSuccessProcess: Boolean = false,
    val recognized: RecognizedDocumentModel? = null,
    val isLoadingState: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Leaves errorMessage as it was, so an earlier error is still present while a new load runs.
     */
    fun loadingState() = copy(isIdle = false, isLoadingState = true)

    fun updatePatternState(pattern: String) = copy(isIdle = false, pattern = pattern)

    fun successSideState(recognized: RecognizedDocumentModel) =
        copy(isIdle = false, isSuccessSide = true, recognized = recognized, isLoadingState = false)

    fun successProcessState(recognized: RecognizedDocumentModel) =
        copy(isIdle = false, isSuccessProcess = true, recognized = recognized, isLoadingState = false)

    /**
     * Does not touch the success flags or recognized, so they keep values from earlier results.
     */
    fun errorScanState(message: String) = copy(isIdle = false, isLoadingState = false, errorMessage = message)

    /**
     * This and completedStepState only set isIdle; pattern, the flags, recognized and errorMessage
     * stay as they were.
     */
    fun clearLocalDataState() = copy(isIdle = true)

    fun completedStepState() = copy(isIdle = true)
}
