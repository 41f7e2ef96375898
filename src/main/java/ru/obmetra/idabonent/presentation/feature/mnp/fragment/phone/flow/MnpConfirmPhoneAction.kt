/*
 * Defines the only action of the phone-confirmation flow: a request to confirm a phone, carrying
 * its MnpConfirmPhoneParam.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmPhoneParam

sealed class MnpConfirmPhoneAction : DtkBaseAction {
    data class ConfirmPhoneAction(
        val param: MnpConfirmPhoneParam
    ) : MnpConfirmPhoneAction()
}
