/*
 * Turns each tariff-list action into a stream of view states published through stateLiveData. bind
 * keeps only load actions and runs fetchTariffs, which emits a loading change, then an empty or
 * success change for the fetched list, or an error change. The reducer folds these changes into a
 * state, starting from a fresh seed on every bind call, so nothing carries over between calls. A
 * state equal to the one just before it is dropped before publishing.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffListUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetTariffListParam
import ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.flow.TariffListAction
import ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.flow.TariffListChange
import ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.flow.TariffListReducer
import ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.flow.TariffListViewState

@ExperimentalCoroutinesApi
@FlowPreview
class TariffListViewModel(
    val getTariffListUseCase: GetTariffListUseCase
) : DtkBaseViewModel<TariffListAction, TariffListViewState>() {

    val reducer: TariffListReducer = TariffListReducer()

    private fun checkDataTariffList(tariffs: List<SelectTariffModel>): TariffListChange {
        return if (tariffs.isEmpty()) {
            TariffListChange.TariffsLoadedEmptyChange
        } else {
            TariffListChange.TariffsLoadedSuccessChange(tariffs)
        }
    }

    private fun fetchTariffs(param: GetTariffListParam): Flow<TariffListChange> {
        return getTariffListUseCase.execute(param)
            .map { tariffs ->
                checkDataTariffList(tariffs)
            }
            .onStart {
                // onStart runs before the use case's flow is collected, so the loading change
                // comes before any result or error change from that flow.
                emit(TariffListChange.LoadingChange)
            }
            .catch { throwable ->
                if (throwable is ResponseException) {
                    // A ResponseException carries its model's display message; any other error
                    // its own message.
                    emit(TariffListChange.TariffsLoadedError(throwable.model.displayErrorMessage))
                } else {
                    // A null message becomes an empty string instead of a missing error text.
                    emit(TariffListChange.TariffsLoadedError(throwable.message.orEmpty()))
                }
            }
    }

    /**
     * For any other action type the filter leaves only the scan seed, which the idle filter hides,
     * so nothing is published.
     */
    override fun bind(action: TariffListAction) {
        merge(
            flowOf(action).filterIsInstance<TariffListAction.LoadTariffsAction>().flatMapConcat { fetchTariffs(it.param) },
        )
            .scan(TariffListViewState(true)) { retval, change: TariffListChange ->
                reducer.invoke(retval, change)
            }
            // the initial idle state is never published
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach {
                // viewModelScope runs on the main dispatcher, so the LiveData value is set
                // directly, and this collection stops when the ViewModel is cleared.
                stateLiveData.value = it
            }.launchIn(viewModelScope)
    }
}
