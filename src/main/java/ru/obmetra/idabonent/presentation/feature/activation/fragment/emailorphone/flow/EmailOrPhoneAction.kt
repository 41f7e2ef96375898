/*
 * Lists the requests the email-or-phone activation screen can send into its flow, each as its own
 * subtype so that handlers can match on them exhaustively.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel

sealed class EmailOrPhoneAction : DtkBaseAction {

    object LoadEmailOrPhoneAction: EmailOrPhoneAction()


    /**
     * Coordinates are nullable, so an activation can be requested without a known location.
     */
    internal data class SendCreateActivationAction(
        val phone: String,
        val email: String,
        val latitude: Double?,
        val longitude: Double?
    ): EmailOrPhoneAction()


    internal class SendValidateDataAction(val model: ContactDataModel): EmailOrPhoneAction()

    internal object GetCodeCountryAction: EmailOrPhoneAction()

}
