/*
 * Actions the withdraw-by-phone screen sends to its store: load the initial data, or create a
 * withdrawal with the given parameters.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerWithdrawParam

sealed class ReferrerWithdrawPhoneAction : DtkBaseAction {

    object LoadDataAction : ReferrerWithdrawPhoneAction()

    data class CreateWithdrawAction(val param: ReferrerWithdrawParam) : ReferrerWithdrawPhoneAction()
}
