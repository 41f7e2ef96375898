/*
 * Results of handling those intents, each turned into a new view state by EntryImeiReducer.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.flow

sealed class EntryImeiChange {
    object LoadingChange : EntryImeiChange()
    class ErrorChange(val message: String) : EntryImeiChange()
    object SuccessChange : EntryImeiChange()
    data class ValidateChange(val isValid: Boolean) : EntryImeiChange()
}
