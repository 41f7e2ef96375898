/*
 * These are the changes that SelectIdentificationReducer folds into view state, one reducer branch
 * per subtype. handleEsiaWebError emits ErrorChange with either a server display message or the
 * throwable's message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow

import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel

sealed class SelectIdentificationChange {

    object LoadingChange : SelectIdentificationChange()

    object EmptyCodeSberAuthChange : SelectIdentificationChange()

    /**
     * The reducer passes mobileIdAuthLink on to the state as mobileIdAuthUrl.
     */
    data class SuccessStateButtonsChange(
        val scanDocumentAvailable: Boolean,
        val sberAvailable: Boolean,
        val mobileAvailable: Boolean,
        val esiaAvailable: Boolean,
        val mobileIdAuthLink: String
    ) : SelectIdentificationChange()

    data class ErrorChange(val message: String) : SelectIdentificationChange()

    object CompletedStepChange : SelectIdentificationChange()

    data class SuccessEsiaDataChange(val esiaData: EsiaDataModel) : SelectIdentificationChange()

    /**
     * Kept apart from ErrorChange because the reducer routes it to esiaErrorMessage rather than
     * errorState.
     */
    data class EsiaErrorChange(val message: String) : SelectIdentificationChange()
}
