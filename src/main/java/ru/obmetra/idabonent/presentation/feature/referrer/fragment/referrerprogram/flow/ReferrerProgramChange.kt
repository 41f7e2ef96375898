/*
 * Results fed to ReferrerProgramReducer, which turns each one into a new view state. Because the
 * class is sealed, the reducer's when covers every case without an else branch.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow

import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.domain.model.user.ReferrerModel

sealed class ReferrerProgramChange {
    /**
     * A null model is stored in the view state as is.
     */
    class GetReferrerChange(val referrerState: ReferrerModel?) : ReferrerProgramChange()
    class GetReferrerTransactionsListChange(val referrerTransactions: ReferrerTransactionsModel) :
        ReferrerProgramChange()

    class ErrorChange(val message: String) : ReferrerProgramChange()
    object LogoutReferrerChange : ReferrerProgramChange()
    object LoadingChange : ReferrerProgramChange()
}
