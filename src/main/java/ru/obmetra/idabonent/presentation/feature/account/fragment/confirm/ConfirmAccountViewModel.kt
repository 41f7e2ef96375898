/*
 * Turns one confirm-account or request-code action into view states and publishes them on
 * stateLiveData. bind wraps the action in a one-item flow and feeds it to two type-filtered
 * branches, so at most one branch runs its use case. That branch yields loading, success or error
 * changes, which scan folds through the reducer starting from an idle state. The idle seed and
 * repeated states are dropped before publishing. Each bind call starts a new collection in
 * viewModelScope, reduced from a fresh idle state rather than the last published one.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.confirm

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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmAccountUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmResolutionAccountUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel
import ru.obmetra.idabonent.domain.usecase.account.param.ConfirmAccountParam
import ru.obmetra.idabonent.domain.usecase.account.param.ConfirmResolutionParam
import ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.flow.ConfirmAccountAction
import ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.flow.ConfirmAccountChange
import ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.flow.ConfirmAccountReducer
import ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.flow.ConfirmAccountViewState

/**
# State: ConfirmAccountViewState
# Action: ConfirmAccountAction
-> Action.SendConfirmAccountAction
    -> LoadingConfirmChange, SuccessConfirmChange, ErrorChange
-> Action.SendRequestCodeAction
    -> LoadingRequestCodeChange, SuccessRequestCodeChange, ErrorChange

 */
@ExperimentalCoroutinesApi
@FlowPreview
class ConfirmAccountViewModel(
    private val confirmAccountUseCase: ConfirmAccountUseCase,
    private val confirmResolutionAccountUseCase: ConfirmResolutionAccountUseCase,
) : DtkBaseViewModel<ConfirmAccountAction, ConfirmAccountViewState>() {

    /**
     * Called by scan for every change from either branch.
     */
    private val reducer = ConfirmAccountReducer()

    /**
     * Loading is emitted before the use case is collected. A ResponseException becomes
     * ErrorChange with its display message; any other exception becomes ErrorChange with its own message.
     */
    private fun sendConfirmAccount(param: ConfirmAccountParam): Flow<ConfirmAccountChange> {
        // Each Unit from the use case becomes SuccessConfirmChange; catch sits after onStart, so
        // it also handles failures thrown while emitting the loading change.
        return confirmAccountUseCase.execute(param)
            .map<Unit, ConfirmAccountChange> { ConfirmAccountChange.SuccessConfirmChange }
            .onStart { emit(ConfirmAccountChange.LoadingConfirmChange) }
            .catch { emit(ConfirmAccountChange.ErrorChange(if (it is ResponseException) it.model.displayErrorMessage else it.message.orEmpty())) }
    }

    /**
     * Uses the same loading, success and error pattern as sendConfirmAccount, with the
     * request-code change types.
     */
    private fun sendRequestCodeAccount(param: ConfirmResolutionParam): Flow<ConfirmAccountChange> {
        // The returned AccountConfirmModel is discarded, so the reducer only learns that the
        // request succeeded.
        return confirmResolutionAccountUseCase.execute(param)
            .map<AccountConfirmModel, ConfirmAccountChange> { ConfirmAccountChange.SuccessRequestCodeChange }
            .onStart { emit(ConfirmAccountChange.LoadingRequestCodeChange) }
            .catch { emit(ConfirmAccountChange.ErrorChange(if (it is ResponseException) it.model.displayErrorMessage else it.message.orEmpty())) }
    }

    override fun bind(action: ConfirmAccountAction) {
        // flowOf emits the action once; filterIsInstance drops it on a type mismatch, leaving this
        // flow empty, and flatMapConcat then runs the single inner flow.
        val confirmAccountFlow = flowOf(action)
            .filterIsInstance<ConfirmAccountAction.SendConfirmAccountAction>()
            .map { ConfirmAccountParam(it.id, it.code) }
            .flatMapConcat { sendConfirmAccount(it) }

        // The parameter is always true; the action's fields are not read.
        val requestCodeFlow = flowOf(action)
            .filterIsInstance<ConfirmAccountAction.SendRequestCodeAction>()
            .map { ConfirmResolutionParam(true) }
            .flatMapConcat { sendRequestCodeAccount(it) }

        // scan emits its idle seed first, and filter removes it along with any reduced state that
        // is still idle.
        merge(
            confirmAccountFlow,
            requestCodeFlow
        )
            .scan(ConfirmAccountViewState(isIdle = true)) { viewState, change ->
                reducer(viewState, change)
            }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach {
                // LiveData.value must be set on the main thread, which viewModelScope's main
                // dispatcher provides.
                stateLiveData.value = it
            }
            .launchIn(viewModelScope)
    }
}
