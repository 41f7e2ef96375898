/*
 * Maps each balance change to the next view state by calling the matching transition on the
 * current state.
 */
package ru.obmetra.idabonent.presentation.feature.balance.fragment.flow

class BalanceReducer :
    (BalanceViewState, BalanceChange) -> BalanceViewState {
    /**
     * The when has no else branch, so any new change subtype must be handled here. A failed
     * commission calculation leads to the same state as having no commission.
     */
    override fun invoke(
        state: BalanceViewState,
        change: BalanceChange
    ): BalanceViewState = when (change) {
        is BalanceChange.LoadingData -> state.awaitData()
        is BalanceChange.SuccessData -> state.successData(
            model = change.commission,
            codes = change.codes
        )
        is BalanceChange.WithCommission -> state.withCommission(calculateCommission = change.commission)
        is BalanceChange.WithoutCommission -> state.withoutCommission()
        is BalanceChange.DontCalculateCommission -> state.withoutCommission()
        is BalanceChange.ActualCost -> state.actualCost()
        is BalanceChange.DontActualCost -> state.dontActualCost()
        is BalanceChange.LoadingCreateInvoice -> state.awaitCreateInvoice()
        is BalanceChange.SuccessCreateInvoice -> state.successCreateInvoice(change.model)
        is BalanceChange.ErrorChange -> state.errorState(change.message)
    }
}
