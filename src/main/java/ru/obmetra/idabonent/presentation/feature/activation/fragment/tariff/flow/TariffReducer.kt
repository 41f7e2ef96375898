/*
 * Folds each TariffChange into a new TariffViewState by calling the matching state method; the
 * reducer has no fields of its own.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow

class TariffReducer : (TariffViewState, TariffChange) -> TariffViewState {

    /**
     * Because it is exhaustive over the sealed class, this when needs no else branch.
     */
    override fun invoke(state: TariffViewState, change: TariffChange): TariffViewState = when (change) {
        is TariffChange.LoadingTariffInfoChange -> {
            state.loadingTariffInfoState()
        }

        is TariffChange.SuccessTariffInfoChange -> {
            state.successTariffInfoState(
                change.tariffInfoModel,
                change.stateSelectTariff,
                change.stateMnp,
                change.model
            )
        }

        is TariffChange.LoadingTariffChange -> {
            state.loadingConfirmTariffState()
        }

        is TariffChange.EmptyDataTariffChange -> {
            state.emptyDataTariffState()
        }

        is TariffChange.EmptyChange -> {
            state.emptyState()
        }

        is TariffChange.SuccessTariffChange -> {
            state.successConfirmTariffState()
        }

        is TariffChange.SuccessUnlinkChange -> {
            // Unlink success reuses the confirm-tariff success state, so the resulting state alone
            // does not tell the two apart.
            state.successConfirmTariffState()
        }

        is TariffChange.ErrorChange -> {
            // The message may be empty when the failure carried none.
            state.errorState(change.message)
        }
    }
}
