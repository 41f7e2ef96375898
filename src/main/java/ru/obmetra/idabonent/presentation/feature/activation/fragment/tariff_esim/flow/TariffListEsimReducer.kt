/*
 * A pure function that folds one change into the current view state. It implements the function
 * type `(state, change) -> state`, so it can be passed wherever such a lambda is expected. Each
 * branch only delegates to a `TariffListEsimViewState` method, which builds the new state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow

class TariffListEsimReducer :
    (TariffListEsimViewState, TariffListEsimChange) -> TariffListEsimViewState {

    /**
     * The `when` is exhaustive over the sealed class with no `else`, so any new subtype of
     * `TariffListEsimChange` fails to compile until it has a branch. The two tariff-info cases
     * differ only in the final boolean passed to `updateTariffInfoState`.
     */
    override fun invoke(
        state: TariffListEsimViewState,
        change: TariffListEsimChange
    ): TariffListEsimViewState = when (change) {
        TariffListEsimChange.LoadingChange -> state.awaitTariffList()
        TariffListEsimChange.TariffsLoadedEmptyChange -> state.emptyTariffList()
        is TariffListEsimChange.TariffsLoadedSuccessChange -> state.successTariffList(
            change.model
        )

        is TariffListEsimChange.SuccessTariffInfoChange -> state.updateTariffInfoState(
            change.tariffInfoModel,
            change.stateSelectTariff,
            change.stateMnp,
            change.model,
            true
        )

        is TariffListEsimChange.SuccessTariffInfoConfirm -> state.updateTariffInfoState(
            change.tariffInfoModel,
            change.stateSelectTariff,
            change.stateMnp,
            change.model,
            false
        )

        is TariffListEsimChange.TariffsLoadedError -> state.errorTariffList(change.message)
        is TariffListEsimChange.SuccessSelectTariff -> state.successSelectTariff()
        is TariffListEsimChange.ErrorChange -> state.errorTariffList(change.message)
        TariffListEsimChange.EmptyDataTariffChange -> state.emptyDataTariffState()
        // Tariff-info loading reuses the list-loading state, so the view cannot tell the two waits
        // apart.
        TariffListEsimChange.LoadingTariffInfoChange -> state.awaitTariffList()
        TariffListEsimChange.SuccessUnlinkChange -> state.successUnlinkState()
    }

}
