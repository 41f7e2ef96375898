/*
 * Results the withdraw-by-phone flow passes to the reducer: loading markers for data and
 * withdrawal, their successes, and an error with a message; SuccessData pairs country codes with
 * the referrer model.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.flow

import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.user.ReferrerModel

sealed class ReferrerWithdrawPhoneChange {

    object LoadingData : ReferrerWithdrawPhoneChange()

    object LoadingCreateWithdraw : ReferrerWithdrawPhoneChange()

    object SuccessWithdraw : ReferrerWithdrawPhoneChange()

    class ErrorChange(val message: String) : ReferrerWithdrawPhoneChange()

    class SuccessData(
        val codes: List<CodeCountryModel>,
        val referrerModel: ReferrerModel
    ) : ReferrerWithdrawPhoneChange()
}
