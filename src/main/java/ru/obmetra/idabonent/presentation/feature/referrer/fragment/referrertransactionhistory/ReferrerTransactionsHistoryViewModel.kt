/*
 * Turns each action passed to bind into a stream of view states for the referrer transaction
 * history screen. A GetReferrerTransactions action expands into a loading change and then paged
 * transaction data from one shared Pager, or into an error change if that stream throws. The
 * reducer folds these changes onto a state that starts idle, and every state that is not idle is
 * written to stateLiveData. The Pager flow is cached in viewModelScope, so repeated binds reuse
 * the loaded pages instead of restarting paging.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSourceFactory
import androidx.paging.cachedIn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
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
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel.TransactionModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryAction
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryAction.GetReferrerTransactions
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryChange
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryChange.ErrorChange
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryChange.LoadingChange
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryChange.StateGetReferrerTransactionsListChange
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryReducer
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow.ReferrerTransactionsHistoryViewState

/**
 * Takes the factory that creates paging sources; the Pager below calls it whenever it needs a new
 * source.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class ReferrerTransactionsHistoryViewModel(
    pagingSourceFactory: PagingSourceFactory<Int, TransactionModel>,
) : DtkBaseViewModel<ReferrerTransactionsHistoryAction, ReferrerTransactionsHistoryViewState>() {

    private val reducer = ReferrerTransactionsHistoryReducer()

    /**
     * Page sizes come from the paging source's constants. Placeholders are off, so the list holds
     * only loaded items. cachedIn keeps the latest PagingData for the ViewModel's lifetime and
     * shares it among collectors.
     */
    private val transactionsData = Pager(
        config = PagingConfig(pageSize = ReferrerTransactionsPagingSource.PER_PAGE, enablePlaceholders = false, initialLoadSize = ReferrerTransactionsPagingSource.INITIAL_LOAD_COUNT)
    ) {
        // Pager calls this for the first load and again after each invalidation, so it must return
        // a new source each time.
        pagingSourceFactory.invoke()
    }.flow.cachedIn(viewModelScope)

    /**
     * Each call starts its own collection in viewModelScope, which runs until that scope is
     * cleared.
     */
    override fun bind(action: ReferrerTransactionsHistoryAction) {
        // scan emits its idle seed first and then reduces each change onto the previous state.
        val stateFlow = flowOf(action)
            .toChange()
            .scan(ReferrerTransactionsHistoryViewState(isIdle = true)) { state, change ->
                reducer.invoke(state, change)
            }

        // Dropping idle states keeps the seed away from the UI. Setting value needs the main
        // thread, which viewModelScope's dispatcher provides.
        stateFlow
            .filter { !it.isIdle }
            .onEach { state -> stateLiveData.value = state }
            .launchIn(viewModelScope)
    }

    /**
     * LoadingChange comes before the first page. After that, every new PagingData, for example
     * after a refresh, becomes its own list change.
     */
    private fun fetchReferrerTransactionsList(): Flow<ReferrerTransactionsHistoryChange> {
        return transactionsData
            .map<PagingData<TransactionModel>, ReferrerTransactionsHistoryChange> { pagingData ->
                StateGetReferrerTransactionsListChange(referrerTransactions = pagingData)
            }
            .onStart { emit(LoadingChange) }
            .catch { e ->
                if (e is ResponseException) {
                    // A server error carries a message ready for display in its model.
                    emit(ErrorChange(e.model.displayErrorMessage))
                } else {
                    // Any other exception gets fixed text. catch sees only failures from upstream
                    // of it, not failures from the reducer or the LiveData write.
                    emit(ErrorChange("Unknown error"))
                }
            }
    }

    /**
     * Actions of other types are dropped. flatMapConcat runs one fetch for each matching action
     * and finishes it before starting the next.
     */
    private fun Flow<ReferrerTransactionsHistoryAction>.toChange(): Flow<ReferrerTransactionsHistoryChange> {
        return merge(
            filterIsInstance<GetReferrerTransactions>()
                .flatMapConcat { fetchReferrerTransactionsList() },
        )
    }
}
