/*
 * Turns history actions into view states for the screen. A load action runs the history use case
 * and produces a loading change, then a success change with the list, or an error change if the
 * use case fails. The reducer folds these changes into states, starting from a fresh initial state
 * on every bind. Idle and repeated states are dropped, and the rest are written to the state
 * LiveData.
 */
package ru.obmetra.idabonent.presentation.feature.history.fragment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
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
import ru.obmetra.idabonent.domain.contract.usecase.GetHistoryUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.common.HistoryModel
import ru.obmetra.idabonent.presentation.feature.history.fragment.flow.HistoryAction
import ru.obmetra.idabonent.presentation.feature.history.fragment.flow.HistoryChange
import ru.obmetra.idabonent.presentation.feature.history.fragment.flow.HistoryReducer
import ru.obmetra.idabonent.presentation.feature.history.fragment.flow.HistoryViewState

/**
 * These opt-ins are needed for the preview and experimental flow operators used in bind, such as
 * flatMapConcat.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class HistoryViewModel(private val getHistoryUseCase: GetHistoryUseCase): DtkBaseViewModel<HistoryAction, HistoryViewState>() {

    /**
     * One reducer is shared by every pipeline that bind starts.
     */
    private val reducer = HistoryReducer()

    /**
     * Each call launches its own collection in viewModelScope. The initial state is emitted before
     * any change, so the states are seed, then loading, then success or error, each dropped if
     * idle or equal to the previous one.
     */
    override fun bind(action: HistoryAction) {
        flowOf(action).run {
            // Only load actions yield changes. Any other action yields just the seed state.
            merge(
                filterIsInstance<HistoryAction.LoadHistoryAction>().flatMapConcat { getHistoryUseCase.execute()
                    .map<List<HistoryModel>, HistoryChange>(HistoryChange::SuccessHistoryChange)
                    .onStart { emit(HistoryChange.LoadingHistoryChange) }
                    .catch {
                        // A ResponseException is turned into an error change carrying its display
                        // message; any other error carries its own message.
                        if (it is ResponseException) {
                            emit(HistoryChange.ErrorHistoryChange(it.model.displayErrorMessage))
                        } else {
                            // A null message becomes an empty string.
                            emit(HistoryChange.ErrorHistoryChange(it.message.orEmpty()))
                        }
                    }
                }
            )
            .scan(HistoryViewState(true)) { ste, change -> reducer.invoke(ste, change) }
            .run {
                // Idle states are not published to the view
                filter { !it.isIdle }
                    .distinctUntilChanged()
                    .onEach { stateLiveData.value = it }
                    .launchIn(viewModelScope)
            }
        }
    }
}
