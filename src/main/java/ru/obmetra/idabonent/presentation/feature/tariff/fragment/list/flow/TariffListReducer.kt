/*
 * Turns each TariffListChange into a new TariffListViewState by calling the matching copy method
 * on the current state. The reducer holds no state of its own.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.flow

class TariffListReducer : (TariffListViewState, TariffListChange) -> TariffListViewState {

    /**
     * The when is an expression over a sealed class, so every change subtype needs a branch or
     * compilation fails.
     */
    override fun invoke(state: TariffListViewState, change: TariffListChange): TariffListViewState =
        when (change) {
            is TariffListChange.LoadingChange -> state.awaitTariffList()
            is TariffListChange.TariffsLoadedEmptyChange -> state.emptyTariffList()
            is TariffListChange.TariffsLoadedSuccessChange -> state.successTariffList(change.model)
            is TariffListChange.SuccessSelectTariff -> state.successSelectTariff()
            is TariffListChange.TariffsLoadedError -> state.errorTariffList(change.message)
        }

}
