/*
 * Results handed to MissingDataReducer, each mapped to one state transition there; only the
 * field-list and error changes carry data.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow

sealed class MissingDataChange {
    object LoadingChange : MissingDataChange()
    object ValidateContactChange : MissingDataChange()
    object NonValidateContactChange : MissingDataChange()
    class SuccessGetFieldsStepChange(val data: List<String>) : MissingDataChange()
    class ErrorChange(val message: String) : MissingDataChange()
    object SuccessConfirmChange : MissingDataChange()
}
