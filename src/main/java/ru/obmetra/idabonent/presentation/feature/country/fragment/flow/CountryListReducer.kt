/*
 * Folds each change into a new state via the matching CountryListViewState copy helper; it keeps
 * no state itself.
 */
package ru.obmetra.idabonent.presentation.feature.country.fragment.flow

class CountryListReducer : Function2<CountryListViewState, CountryListChange, CountryListViewState> {
    /**
     * Exhaustive over the sealed class: a new change type won't compile until it is mapped here.
     */
    override fun invoke(state: CountryListViewState, change: CountryListChange) = when (change) {
        is CountryListChange.LoadingChange -> state.loadingListState()
        is CountryListChange.EmptyChange -> state.emptyListState()
        is CountryListChange.SuccessChange -> state.successListState(change.model, change.activationModel)
        is CountryListChange.SuccessConfirmChange -> state.successSelectCountryState(change.esimSelectionState)
        is CountryListChange.ErrorChange -> state.errorListState(change.message)
    }
}
