/*
 * Holds the immutable screen state for choosing an identification method. Each transition method
 * returns a copy that changes only its own fields and keeps every other field's previous value, so
 * callers must use the returned instance. None of these methods resets isEmptyCodeSberAuthState or
 * errorMessage once it is set.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel

data class SelectIdentificationViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isEmptyCodeSberAuthState: Boolean = false,
    val isEnabledScanDocumentAuthState: Boolean = false,
    val isEnabledSberAuthState: Boolean = false,
    val isEnabledMobileAuthState: Boolean = false,
    val isEnabledEsiaAuthState: Boolean = false,
    val isChangeButtonsState: Boolean = false,
    val mobileIdAuthUrl: String? = null,
    val gosuslugiAuthUrl: String? = null,
    val errorMessage: String? = null,
    val esiaData: EsiaDataModel? = null,
    val esiaErrorMessage: String? = null
) : DtkBaseState {

    override fun obfuscatedString(): String {
        return super.obfuscatedString()
    }

    /**
     * Clears both idle and loading so that the error message is the only active status.
     */
    fun errorState(message: String): SelectIdentificationViewState {
        return copy(
            isIdle = false,
            isLoadingState = false,
            errorMessage = message
        )
    }

    fun loadingState(): SelectIdentificationViewState {
        return copy(
            isIdle = false,
            isLoadingState = true
        )
    }

    fun emptyCodeSberAuthState(): SelectIdentificationViewState {
        return copy(
            isIdle = false,
            isLoadingState = false,
            isEmptyCodeSberAuthState = true
        )
    }

    /**
     * Stores each availability flag exactly as given and sets isChangeButtonsState. For example,
     * scanDocumentAvailable true with the others false enables only the scan-document option.
     */
    fun changeButtonsState(
        scanDocumentAvailable: Boolean,
        sberAvailable: Boolean,
        mobileAvailable: Boolean,
        esiaAvailable: Boolean,
        mobileIdAuthUrl: String
    ): SelectIdentificationViewState {
        return copy(
            isIdle = false,
            isLoadingState = false,
            isEnabledScanDocumentAuthState = scanDocumentAvailable,
            isEnabledSberAuthState = sberAvailable,
            isEnabledMobileAuthState = mobileAvailable,
            isEnabledEsiaAuthState = esiaAvailable,
            isChangeButtonsState = true,
            mobileIdAuthUrl = mobileIdAuthUrl
        )
    }

    /**
     * Only raises isIdle, so isLoadingState and every other field keep the values from the
     * previous state.
     */
    fun completedStepState(): SelectIdentificationViewState {
        return copy(isIdle = true)
    }

    /**
     * Ends loading and stores the data, but leaves any earlier esiaErrorMessage in place.
     */
    fun successEsiaDataState(esiaData: EsiaDataModel): SelectIdentificationViewState {
        return copy(
            isIdle = false,
            isLoadingState = false,
            esiaData = esiaData
        )
    }

    fun esiaErrorMessage(message: String): SelectIdentificationViewState {
        return copy(
            isIdle = false,
            isLoadingState = false,
            esiaErrorMessage = message
        )
    }
}
