/*
 * Turns a companies action into view states for the companies screen. bind wraps the action in a
 * one-element flow and keeps only load actions. For those, fetchCompanies emits a loading change,
 * then one empty-or-success change per list from the use case, or an error change if that flow
 * fails. The reducer folds each change into the previous state, and states that are not idle and
 * differ from the last one go to stateLiveData. Each bind call starts its own collection in
 * viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.companies.fragment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.GetCompaniesListUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.common.CompanyModel
import ru.obmetra.idabonent.presentation.feature.companies.fragment.flow.CompanyListAction
import ru.obmetra.idabonent.presentation.feature.companies.fragment.flow.CompanyListChange
import ru.obmetra.idabonent.presentation.feature.companies.fragment.flow.CompanyListReducer
import ru.obmetra.idabonent.presentation.feature.companies.fragment.flow.CompanyListViewState

@ExperimentalCoroutinesApi
@FlowPreview
class CompanyListViewModel(
    private val getCompaniesListListUseCase: GetCompaniesListUseCase
) : DtkBaseViewModel<CompanyListAction, CompanyListViewState>() {

    private val reducer = CompanyListReducer()

    override fun bind(action: CompanyListAction) {
        val actions = flowOf(action)

        // Any other action type yields no changes, so only the seed state reaches scan's output.
        val mutations = actions.filterIsInstance<CompanyListAction.LoadCompaniesAction>()
            .flatMapConcat { fetchCompanies() }

        // scan emits the seed state first, then one reduced state per change.
        merge(mutations).scan(CompanyListViewState(true)) { previous, result ->
            this.reducer(previous, result)
        }.filter {
            // idle states are not published to the view
            it.isIdle.not()
        }.distinctUntilChanged().onEach {
            // viewModelScope runs on the main dispatcher, which LiveData's value setter requires.
            stateLiveData.value = it
        }.launchIn(viewModelScope)
    }

    private fun fetchCompanies(): Flow<out CompanyListChange> =
        getCompaniesListListUseCase.execute()
            .map { checkDataCompaniesList(it) }
            .onStart { emit(CompanyListChange.LoadingCompaniesChange) }
            .catch { throwable ->
                if (throwable is ResponseException) {
                    // catch sits after map and onStart, so it handles failures thrown by the use
                    // case flow and by the mapping.
                    emit(CompanyListChange.CompaniesLoadedError(throwable.model.displayErrorMessage))
                } else {
                    // When the message is null, toString is used, which still yields at least the
                    // exception's class name.
                    emit(CompanyListChange.CompaniesLoadedError(throwable.message ?: throwable.toString()))
                }
            }

    private fun checkDataCompaniesList(list: List<CompanyModel>): CompanyListChange {
        // An empty list becomes its own change rather than a success carrying no items.
        return if (list.isEmpty()) CompanyListChange.CompaniesLoadedEmptyChange
        else CompanyListChange.CompaniesLoadedSuccessChange(list)
    }
}
