/*
 * Holds the immutable screen state for loading the agreement text and sending a signature. Each
 * method returns a copy with only the named fields changed, so earlier values carry over.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

/**
 * Content and signature each have their own loading flag and error message, so the status of one
 * flow does not overwrite the other.
 */
data class ConfirmSignatureViewState(
    val isIdle: Boolean = false,
    val isLoadingContentState: Boolean = false,
    val description: String? = null,
    val agreement: String? = null,
    val errorContentMessage: String? = null,
    val isLoadingSignatureState: Boolean = false,
    val isEmptySignatureState: Boolean = false,
    val isSuccessSignatureState: Boolean = false,
    val errorSignatureMessage: String? = null,
) : DtkBaseState {

    fun loadingContentState() = this.copy(
        isIdle = false,
        isLoadingContentState = true,
    )

    fun successContentState(
        description: String,
        agreement: String,
    ) = this.copy(
        isIdle = false,
        isLoadingContentState = false,
        description = description,
        agreement = agreement,
    )

    fun errorContentState(message: String) = this.copy(
        isIdle = false,
        isLoadingContentState = false,
        errorContentMessage = message,
    )

    fun loadingSignatureState() = this.copy(
        isIdle = false,
        isLoadingSignatureState = true
    )

    fun emptySignatureState() = this.copy(
        isIdle = false,
        isEmptySignatureState = true
    )

    /**
     * Example: from isLoadingSignatureState = true, the copy has loading false and success true,
     * and description and agreement are kept.
     */
    fun completedStepState() = this.copy(
        isIdle = false,
        isLoadingSignatureState = false,
        isSuccessSignatureState = true,
    )

    fun errorSignatureState(message: String) = this.copy(
        isIdle = false,
        isLoadingSignatureState = false,
        errorSignatureMessage = message
    )
}
