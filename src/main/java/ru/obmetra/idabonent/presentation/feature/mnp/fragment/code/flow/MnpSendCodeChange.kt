/*
 * Outcomes of both screen intents, split into a confirm-code group and a repeat-request group.
 * Each change maps to one state method in MnpSendCodeReducer.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.flow

import ru.obmetra.idabonent.domain.model.mnp.MnpModel

sealed class MnpSendCodeChange {

    // Confirm code
    object EmptyPhoneConfirmChange : MnpSendCodeChange()

    object EmptyCodeConfirmChange : MnpSendCodeChange()

    object AwaitConfirmCodeChange : MnpSendCodeChange()

    data class ConfirmCodeSuccessChange(val model: MnpModel) : MnpSendCodeChange()

    /**
     * Holds the error text to show when confirming the code fails.
     */
    data class ConfirmCodeErrorChange(val message: String) : MnpSendCodeChange()

    // Repeat request code
    object EmptyPhoneRequestChange : MnpSendCodeChange()

    object AwaitRequestCodeChange : MnpSendCodeChange()

    /**
     * A repeat request's success carries no data, unlike confirmation success, which carries an
     * MnpModel.
     */
    object ConfirmRequestCodeSuccessChange : MnpSendCodeChange()

    data class ConfirmRequestCodeErrorChange(val message: String) : MnpSendCodeChange()
}
