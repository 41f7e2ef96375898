/*
 * Turns each bound FAQ action into a stream of view states. A load action runs the FAQ use case,
 * and its result becomes an awaiting, empty, success or error change. The reducer folds these
 * changes onto a starting state, and each new state is posted to the state LiveData. Each bind
 * call launches its own collection in viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.faq

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.GetFaqUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow.FaqAction
import ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow.FaqChange
import ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow.FaqReducer
import ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow.FaqViewState

@FlowPreview
@ExperimentalCoroutinesApi
class FaqViewModel(
    private val getFaqUseCase: GetFaqUseCase,
) : DtkBaseViewModel<FaqAction, FaqViewState>() {

    private val reducer = FaqReducer()

    /**
     * Each call starts a fresh scan from FaqViewState(true), so state is not carried across binds.
     * States marked idle are dropped, and consecutive equal states are posted only once.
     */
    override fun bind(action: FaqAction) {
        flowOf(action).toChanges()
            .scan(FaqViewState(true)) { state, change -> reducer(state, change) }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach(stateLiveData::setValue)
            .launchIn(viewModelScope)
    }

    /**
     * Actions that are not LoadFaqAction produce no changes. flatMapConcat runs the fetches one
     * after another rather than in parallel.
     */
    private fun Flow<FaqAction>.toChanges() = merge(
        filterIsInstance<FaqAction.LoadFaqAction>().flatMapConcat { fetchFaq() }
    )

    private fun fetchFaq() =
        getFaqUseCase.execute()
            .map {
                // An empty result maps to its own change instead of a success carrying nothing.
                if (it.isEmpty()) FaqChange.EmptyFaqChange else FaqChange.SuccessFaqChange(it)
            }
            .onStart {
                // Emitted before the use case's first value, so the reducer sees the awaiting
                // change first.
                emit(FaqChange.AwaitingFaqChange)
            }
            .catch {
                // A ResponseException becomes an error change with its display message; any
                // other failure one with its own message.
                if (it is ResponseException) {
                    // This catch only sees failures from the use case flow and the map above.
                    // Errors thrown later in bind's chain are not turned into changes.
                    emit(FaqChange.ErrorFaqChange(it.model.displayErrorMessage))
                } else emit(FaqChange.ErrorFaqChange(it.message.orEmpty()))
            }
}
