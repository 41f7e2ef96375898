/*
 * Turns a single action into a stream of view states for the referrer identification screen. bind
 * wraps the action in a flow and keeps it only if it is a GetReferrerStateAuthAction, which
 * expands into the changes from fetchReferrerStateAuthUser. scan folds each change into a state
 * through the reducer, starting from a seed state. Idle states are dropped, repeated equal states
 * are suppressed, and the rest are written to stateLiveData inside viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerStateAuthUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.common.FeatureModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow.ReferrerIdentificationAction
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow.ReferrerIdentificationChange
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow.ReferrerIdentificationReducer
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow.ReferrerIdentificationViewState

/**
 * These opt-in markers carry over to any code that uses this class, so that code must opt in as
 * well.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class ReferrerIdentificationViewModel(
    private val getReferrerStateActivationUseCase: GetReferrerStateAuthUseCase
) : DtkBaseViewModel<ReferrerIdentificationAction, ReferrerIdentificationViewState>() {

    /**
     * This one reducer instance is shared by every bind call.
     */
    private val reducer = ReferrerIdentificationReducer()

    /**
     * Each call starts its own collection, which is cancelled with viewModelScope. Any other
     * action type yields only the seed state, and that state is filtered out if it is idle.
     */
    override fun bind(action: ReferrerIdentificationAction) {
        // For the fetch action, scan emits the seed state, then the reduced LoadingChange state,
        // then the state from either EnabledReferrerChange or ErrorChange. merge over a single
        // flow passes it through unchanged.
        flowOf(action)
            .let { flow ->
                merge(
                    flow
                        .filterIsInstance<ReferrerIdentificationAction.GetReferrerStateAuthAction>()
                        .flatMapConcat { fetchReferrerStateAuthUser() }
                ).scan(ReferrerIdentificationViewState(true)) { state, change ->
                    reducer.invoke(state, change)
                }
            }.filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { viewState -> stateLiveData.value = viewState }
            .launchIn(viewModelScope)
    }

    /**
     * LoadingChange is emitted before any use-case value. A ResponseException becomes an
     * ErrorChange carrying its displayErrorMessage; any other throwable becomes an ErrorChange
     * carrying its message.
     */
    private fun fetchReferrerStateAuthUser(): Flow<ReferrerIdentificationChange> =
        getReferrerStateActivationUseCase
            .execute()
            .map { referrerModel -> parseSuccessStateAuthChange(referrerModel) }
            .onStart { emit(ReferrerIdentificationChange.LoadingChange) }
            .catch { throwable ->
                when (throwable) {
                    is ResponseException -> emit(ReferrerIdentificationChange.ErrorChange(throwable.model.displayErrorMessage))
                    else -> emit(ReferrerIdentificationChange.ErrorChange(throwable.message.orEmpty()))
                }
            }

    private fun parseSuccessStateAuthChange(
        referrerModel: FeatureModel.ReferrerFeatureModel?
    ): ReferrerIdentificationChange =
        if (referrerModel == null) {
            // A null feature model is reported the same way as an unauthorised one, as
            // EnabledReferrerChange(false).
            ReferrerIdentificationChange.EnabledReferrerChange(false)
        } else {
            ReferrerIdentificationChange.EnabledReferrerChange(referrerModel.isAuthorize)
        }
}
