/*
 * Turns one screen action at a time into a stream of view states for withdrawing referral funds to
 * a phone. bind sends a load action to fetchLoadData, which pairs country codes with the referrer
 * state, and a withdraw action to createWithdrawRequest. Both emit a loading change first and an
 * error change on failure. The reducer folds each change into a state, and non-idle states that
 * differ from the previous one are written to stateLiveData within viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone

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
import kotlinx.coroutines.flow.zip
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ReferrerWithdrawToPhoneUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerWithdrawParam
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.flow.ReferrerWithdrawPhoneAction
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.flow.ReferrerWithdrawPhoneChange
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.flow.ReferrerWithdrawPhoneReducer
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.flow.ReferrerWithdrawPhoneViewState

/**
 * The opt-ins cover flatMapConcat and merge, which bind uses.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class ReferrerWithdrawPhoneViewModel(
    val createWithdrawToPhoneUseCase: ReferrerWithdrawToPhoneUseCase,
    val getCodeCountryUseCase: GetCodeCountryUseCase,
    val getReferrerStateUseCase: GetReferrerStateUseCase
) : DtkBaseViewModel<ReferrerWithdrawPhoneAction, ReferrerWithdrawPhoneViewState>() {

    /**
     * Applied by scan in bind to fold each change into the running state; one instance serves
     * every bind call.
     */
    val reducer: ReferrerWithdrawPhoneReducer = ReferrerWithdrawPhoneReducer()

    /**
     * Every value the use case emits becomes SuccessWithdraw, and the cast widens the flow's type
     * so onStart and catch can emit the loading and error changes into the same flow.
     */
    private fun createWithdrawRequest(param: ReferrerWithdrawParam) = createWithdrawToPhoneUseCase.execute(param)
        .map { ReferrerWithdrawPhoneChange.SuccessWithdraw as ReferrerWithdrawPhoneChange }
        .onStart { emit(ReferrerWithdrawPhoneChange.LoadingCreateWithdraw) }
        .catch {
            // ResponseException uses its display message; any other failure uses the exception
            // message, so the flow never ends in the loading state.
            if (it is ResponseException) {
                emit(ReferrerWithdrawPhoneChange.ErrorChange(it.model.displayErrorMessage))
            } else {
                // When the message is null this falls back to toString, so the error text is never
                // null.
                emit(ReferrerWithdrawPhoneChange.ErrorChange(it.message ?: it.toString()))
            }
        }

    /**
     * zip waits for one value from each use case and pairs them in order, so one emission from
     * each gives exactly one SuccessData. The paired stream stops when either source completes, so
     * a source that completes empty leaves LoadingData as the last change.
     */
    private fun fetchLoadData() =
        getCodeCountryUseCase.execute().zip(getReferrerStateUseCase.execute(), { list, model ->
            if (model == null) {
                // This throws IllegalStateException, not ResponseException, so the catch below
                // turns it into an ErrorChange with the exception message.
                error("ReferrerModel is null, but it should not be.")
            }
            ReferrerWithdrawPhoneChange.SuccessData(codes = list, referrerModel = model) as ReferrerWithdrawPhoneChange
        })
            .onStart { emit(ReferrerWithdrawPhoneChange.LoadingData) }
            .catch {
                if (it is ResponseException) {
                    emit(ReferrerWithdrawPhoneChange.ErrorChange(it.model.displayErrorMessage))
                } else {
                    emit(ReferrerWithdrawPhoneChange.ErrorChange(it.message ?: it.toString()))
                }
            }

    /**
     * Each call launches its own collection in viewModelScope, so scan starts again from the idle
     * state rather than from the last published state, and collections from earlier calls keep
     * running alongside.
     */
    override fun bind(action: ReferrerWithdrawPhoneAction) {
        // Both branches wrap the same single action, and only the one whose filterIsInstance type
        // matches emits. flatMapConcat then runs that one request flow to completion, and an
        // action of neither type yields no state.
        merge(flowOf(action).filterIsInstance<ReferrerWithdrawPhoneAction.LoadDataAction>().flatMapConcat { fetchLoadData() },
            flowOf(action).filterIsInstance<ReferrerWithdrawPhoneAction.CreateWithdrawAction>().flatMapConcat {
                createWithdrawRequest(it.param)
            }
        )
            .scan(initial = ReferrerWithdrawPhoneViewState(isIdle = true)) { state, change ->
                reducer.invoke(state, change)
            }
            // The idle initial state is never published
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

}
