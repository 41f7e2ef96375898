/*
 * Maps the current view state and one change to the next state by calling the state's own
 * transition methods, so all field updates live in the view state class.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.flow

class ReferrerWithdrawPhoneReducer :
    (ReferrerWithdrawPhoneViewState, ReferrerWithdrawPhoneChange) -> ReferrerWithdrawPhoneViewState {

    override fun invoke(
        state: ReferrerWithdrawPhoneViewState,
        change: ReferrerWithdrawPhoneChange
    ): ReferrerWithdrawPhoneViewState {
        // The when covers the sealed change class exhaustively, so a new change subtype will not
        // compile until it is mapped here; the withdraw changes go to the invoice methods.
        return when (change) {
            is ReferrerWithdrawPhoneChange.LoadingData ->
                state.awaitData()

            is ReferrerWithdrawPhoneChange.SuccessData ->
                state.successData(
                    change.codes,
                    change.referrerModel
                )

            is ReferrerWithdrawPhoneChange.LoadingCreateWithdraw -> state.awaitCreateInvoice()
            is ReferrerWithdrawPhoneChange.SuccessWithdraw -> state.successCreateInvoice()
            is ReferrerWithdrawPhoneChange.ErrorChange -> state.errorState(
                change.message
            )
        }
    }
}
