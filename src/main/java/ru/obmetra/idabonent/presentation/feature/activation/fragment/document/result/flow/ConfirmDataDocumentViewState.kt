/*
 * Immutable screen state for confirming a recognized document. Each transition returns a new value
 * through copy(), so callers must keep the returned state. Every transition sets isIdle to false,
 * and most also clear isLoadingState. Flags and messages that a transition does not name carry
 * over unchanged from the previous state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel

data class ConfirmDataDocumentViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isNonValidateDataDocumentState: Boolean = false,
    val isCompleteDataDocument: Boolean = false,
    val isUnauthorizedUserState: Boolean = false,
    val isEnabledEditing: Boolean = false,
    val activationModel: ActivationModel? = null,
    val recognizedModel: RecognizedDocumentModel? = null,
    val errorMessage: String? = null,
    val finalErrorMessage: String? = null
) : DtkBaseState {

    /**
     * Only raises the loading flag; earlier error messages and outcome flags stay as they were.
     */
    fun loadingState() = copy(
        isIdle = false,
        isLoadingState = true
    )

    fun nonValidateDataDocumentState() = copy(
        isIdle = false,
        isLoadingState = false,
        isNonValidateDataDocumentState = true
    )

    fun completeDataDocumentState() = copy(
        isIdle = false,
        isLoadingState = false,
        isCompleteDataDocument = true
    )

    fun unauthorizedUserState() = copy(
        isIdle = false,
        isLoadingState = false,
        isUnauthorizedUserState = true
    )

    fun authorizedUserState(
        model: ActivationModel
    ) = copy(
        isIdle = false,
        isLoadingState = false,
        activationModel = model
    )

    /**
     * Leaves isLoadingState untouched, so a pending loading flag stays on; passing a null
     * recognizedModel replaces any previous one.
     */
    fun fetchDataDocumentState(
        recognizedModel: RecognizedDocumentModel?,
        isEnabledEditing: Boolean
    ) = copy(
        isIdle = false,
        isEnabledEditing = isEnabledEditing,
        recognizedModel = recognizedModel
    )

    /**
     * errorMessage and finalErrorMessage are separate fields, and setting one does not clear the
     * other.
     */
    fun errorState(message: String) = copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = message
    )

    fun finalErrorState(message: String) = copy(
        isIdle = false,
        isLoadingState = false,
        finalErrorMessage = message
    )
}
