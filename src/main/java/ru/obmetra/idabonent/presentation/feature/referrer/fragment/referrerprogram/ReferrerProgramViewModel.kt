/*
 * Runs the referrer program screen by sending each action given to bind into three branches:
 * referrer state, the transaction list and logout. Only the branch whose action type matches
 * produces changes. The merged changes are folded by ReferrerProgramReducer, starting from
 * ReferrerProgramViewState(true), and each result is written to stateLiveData on viewModelScope.
 * Every bind call starts a new fold from that initial state, so one action's results never build
 * on an earlier action's state.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import androidx.lifecycle.viewModelScope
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
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerTransactionsUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ReferrerLogoutUseCase
import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerTransactionsParam
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramAction
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramReducer
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramViewState

@FlowPreview
@ExperimentalCoroutinesApi
class ReferrerProgramViewModel(
    private val getReferrerStateUseCase: GetReferrerStateUseCase,
    private val getReferrerTransactionsUseCase: GetReferrerTransactionsUseCase,
    private val referrerLogoutUseCase: ReferrerLogoutUseCase
) : DtkBaseViewModel<ReferrerProgramAction, ReferrerProgramViewState>() {

    companion object {
        /**
         * The transaction request is built only from these two constants, so every
         * GetReferrerTransactions action asks for page 1 with 10 items.
         */
        internal const val PAGE = 1
        internal const val PER_PAGE = 10
    }

    private val reducer = ReferrerProgramReducer()

    override fun bind(action: ReferrerProgramAction) {
        // Each branch gets a flow holding the single action, so at most one branch passes its
        // filterIsInstance and the other two complete without emitting. The scan then emits its
        // initial state before it applies any change.
        merge(
            buildReferrerStateFlow(flowOf(action)),
            buildReferrerTransactionsFlow(flowOf(action)),
            buildFlowLogout(flowOf(action))
        )
            .scan(ReferrerProgramViewState(true)) { viewState: ReferrerProgramViewState, change: ReferrerProgramChange ->
                reducer(viewState, change)
            }
            // Idle states are not pushed to the view
            .filter { !it.isIdle }
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    private fun buildReferrerStateFlow(actions: Flow<ReferrerProgramAction>): Flow<ReferrerProgramChange> =
        actions.filterIsInstance<ReferrerProgramAction.GetReferrerState>().flatMapConcat {
            fetchReferrerState()
        }

    /**
     * The map ignores the action's content and builds ReferrerTransactionsParam(1, 10), so two
     * such actions fetch the same page twice.
     */
    private fun buildReferrerTransactionsFlow(actions: Flow<ReferrerProgramAction>): Flow<ReferrerProgramChange> =
        actions.filterIsInstance<ReferrerProgramAction.GetReferrerTransactions>()
            .map { ReferrerTransactionsParam(PAGE, PER_PAGE) }
            .flatMapConcat { param -> fetchReferrerTransactionsList(param) }

    private fun buildFlowLogout(actions: Flow<ReferrerProgramAction>): Flow<ReferrerProgramChange> =
        actions.filterIsInstance<ReferrerProgramAction.LogoutAuthAction>().flatMapConcat {
            logoutUser()
        }

    internal fun fetchReferrerState(): Flow<ReferrerProgramChange> =
        FetchReferrerStateFlow(getReferrerStateUseCase.execute()).onStart {
            fetchReferrerStateOnStart()
        }.catch {
            // catch sits after onStart, so a use case failure becomes an error change instead of
            // ending the merged flow.
            fetchReferrerStateOnError(it)
        }

    /**
     * This has the same shape as fetchReferrerState: the onStart emission comes before any use
     * case value, and a failure is turned into a change by the error handler instead of ending
     * bind's merged flow.
     */
    internal fun fetchReferrerTransactionsList(param: ReferrerTransactionsParam): Flow<ReferrerProgramChange> =
        FetchReferrerTransactionsListFlow(getReferrerTransactionsUseCase.execute(param)).onStart {
            fetchReferrerTransactionsListOnStart()
        }.catch {
            fetchReferrerTransactionsListOnError(it)
        }

    private fun logoutUser(): Flow<ReferrerProgramChange> =
        // Every value the logout use case emits becomes LogoutReferrerChange; if it emits nothing,
        // only Loading reaches the reducer.
        LogoutUserFlow(referrerLogoutUseCase.execute()).onStart {
            // The loading emitter runs on the collector before the use case flow is collected, so
            // its change reaches the reducer first.
            LogoutUserLoadingEmitter()(this)
        }.catch {
            // The error emitter gets the collector and the thrown cause, and collection stops
            // after whatever it emits.
            LogoutUserErrorEmitter()(this, it)
        }
}
