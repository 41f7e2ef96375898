/*
 * Turns each balance-screen action into a stream of view states. The action is offered to four
 * pipelines, each filtered by action type, and the matching pipeline runs its use case and maps
 * the results to BalanceChange values. BalanceReducer folds the merged changes into
 * BalanceViewState, and each non-idle state that differs from the previous one is written to
 * stateLiveData. Loading data and creating an invoice emit a loading change first and turn thrown
 * errors into ErrorChange, while the actual-cost and commission pipelines only map results. Each
 * bind call starts its own collection in viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.balance.fragment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.zip
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceBalanceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetActualCostUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCalculateCommissionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCommissionUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.payment.result.GetActualCostResult
import ru.obmetra.idabonent.domain.usecase.payment.result.GetCalculateCommissionResult
import ru.obmetra.idabonent.presentation.feature.balance.fragment.flow.BalanceAction
import ru.obmetra.idabonent.presentation.feature.balance.fragment.flow.BalanceChange
import ru.obmetra.idabonent.presentation.feature.balance.fragment.flow.BalanceReducer
import ru.obmetra.idabonent.presentation.feature.balance.fragment.flow.BalanceViewState

@FlowPreview
@ExperimentalCoroutinesApi
class BalanceViewModel(
    private val getCommissionUseCase: GetCommissionUseCase,
    private val getActualCostUseCase: GetActualCostUseCase,
    private val getCalculateCommissionUseCase: GetCalculateCommissionUseCase,
    private val createInvoiceBalanceUseCase: CreateInvoiceBalanceUseCase,
    private val getCodeCountryUseCase: GetCodeCountryUseCase
) : DtkBaseViewModel<BalanceAction, BalanceViewState>() {

    /**
     * One reducer instance is shared by every bind call and is only used from scan.
     */
    private val reducer = BalanceReducer()

    /**
     * Each pipeline starts from a single-element flowOf(action), so at most one filter lets the
     * action through and the others complete empty.
     */
    override fun bind(action: BalanceAction) {
        // zip pairs commission and country results one to one and stops when either flow ends, so
        // if one emits twice and the other once, only one SuccessData is produced.
        val loadDataFlow = flowOf(action)
            .filter { action ->
                action is BalanceAction.LoadDataAction
            }.flatMapConcat { _ ->
                getCommissionUseCase.execute()
                    .zip(getCodeCountryUseCase.execute()) { commissionModel, countryList ->
                        BalanceChange.SuccessData(commissionModel, countryList)
                    }.transform<BalanceChange.SuccessData, BalanceChange> {
                        // widen the element type so loading and error changes can be emitted too
                        emit(it)
                    }.onStart {
                        emit(BalanceChange.LoadingData)
                    }.catch {
                        // A ResponseException carries its display message; any other error ends
                        // this inner flow with an ErrorChange built from its own message.
                        if (it is ResponseException)
                            emit(BalanceChange.ErrorChange(it.model.displayErrorMessage))
                        else
                            emit(BalanceChange.ErrorChange(it.message.orEmpty()))
                    }
            }

        val fetchActualCost = flowOf(action)
            .filter { action ->
                action is BalanceAction.GetActualCostAction
            }.flatMapConcat { action ->
                action as BalanceAction.GetActualCostAction
                // The cast holds because the filter above passes only GetActualCostAction. This
                // pipeline has no onStart or catch, so it emits no loading change.
                getActualCostUseCase.execute(action.param)
                    .map {
                        when (it) {
                            is GetActualCostResult.ActualCost -> BalanceChange.ActualCost
                            is GetActualCostResult.DontActualCost -> BalanceChange.DontActualCost
                        }
                    }
            }

        val getCalculateCommissionFlow = flowOf(action)
            .filter { action ->
                action is BalanceAction.GetCalculateCommissionAction
            }.flatMapConcat { action ->
                action as BalanceAction.GetCalculateCommissionAction
                getCalculateCommissionUseCase.execute(action.param)
                    .map {
                        // Only WithCommission carries a value into its change; the other two
                        // results map to plain objects.
                        when (it) {
                            is GetCalculateCommissionResult.WithCommission -> BalanceChange.WithCommission(it.commission)
                            is GetCalculateCommissionResult.WithoutCommission -> BalanceChange.WithoutCommission
                            is GetCalculateCommissionResult.DontCalculateCommission -> BalanceChange.DontCalculateCommission
                        }
                    }
            }

        val createInvoiceFlow = flowOf(action)
            .filter { action ->
                action is BalanceAction.CreateInvoicePaymentAction
            }.flatMapConcat { action ->
                action as BalanceAction.CreateInvoicePaymentAction
                createInvoiceBalanceUseCase.execute(action.param)
                    .map {
                        BalanceChange.SuccessCreateInvoice(it)
                    }.transform<BalanceChange.SuccessCreateInvoice, BalanceChange> {
                        // widen the element type so loading and error changes can be emitted too
                        emit(it)
                    }.onStart {
                        // This runs before the use case is collected, so the invoice loading
                        // change always precedes its success or error change.
                        emit(BalanceChange.LoadingCreateInvoice)
                    }
                    .catch {
                        if (it is ResponseException)
                            emit(BalanceChange.ErrorChange(it.model.displayErrorMessage))
                        else
                            emit(BalanceChange.ErrorChange(it.message.orEmpty()))
                    }
            }
        // scan starts from BalanceViewState(true) for this action alone, not from the last
        // published state, and it emits that seed before any change. filter then drops states
        // whose isIdle is set, and distinctUntilChanged drops a state equal to the one before it
        // in this stream. For example, a load action yields the seed, then the state after
        // LoadingData, then the state after SuccessData, and only those passing both checks reach
        // stateLiveData.
        merge(
            loadDataFlow,
            fetchActualCost,
            getCalculateCommissionFlow,
            createInvoiceFlow
        ).scan(BalanceViewState(true)) { viewState, change ->
            reducer.invoke(viewState, change)
        }.filter { viewState ->
            !viewState.isIdle
        }.distinctUntilChanged()
            .onEach { viewState ->
                stateLiveData.value = viewState
            }.launchIn(viewModelScope)
    }
}
