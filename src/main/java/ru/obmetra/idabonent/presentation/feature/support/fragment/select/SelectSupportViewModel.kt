/*
 * Turns support-screen actions into view states. Each action given to bind is wrapped in a
 * one-item flow and routed by type to one of three use-case pipelines: auth state, logout or
 * partner state. Each pipeline maps results and errors to SelectSupportChange values. The merged
 * changes are folded by the shared reducer into view states, and non-idle states are posted to
 * stateLiveData inside viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.select

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserLogoutUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetDistributionStateActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetUserStateAuthUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.StateActivationModel
import ru.obmetra.idabonent.domain.model.common.FeatureModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow.SelectSupportAction
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow.SelectSupportChange
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow.SelectSupportReducer
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow.SelectSupportViewState

@ExperimentalCoroutinesApi
@FlowPreview
class SelectSupportViewModel internal constructor(
    private val getUserStateAuthUseCase: GetUserStateAuthUseCase,
    private val getUserLogoutUseCase: ConfirmUserLogoutUseCase,
    private val stateActivationUseCase: GetDistributionStateActivationUseCase,
) : DtkBaseViewModel<SelectSupportAction, SelectSupportViewState>() {

    /**
     * Reducer for create state by action and change
     */
    private val reducer = SelectSupportReducer()

    /**
     * Get change state of partner
     */
    private fun fetchPartnerState() = stateActivationUseCase
        .execute()
        .map { stateActivationModel ->
            processStateActivationModel(
                stateActivationModel
            )
        }
        .catch { exception ->
            if (exception is ResponseException) {
                // Only a ResponseException becomes ErrorPartnerChange; any other exception ends
                // the flow with no change emitted, and there is no loading change for this
                // request.
                emit(SelectSupportChange.ErrorPartnerChange(exception.model.displayErrorMessage))
            }
        }


    /**
     * Get state authentication of user
     */
    private fun fetchStateAuthUser() = getUserStateAuthUseCase.execute()
        .map { parseSuccessStateAuthChange(it) }
        .onStart { emit(SelectSupportChange.LoadingChange) }
        .catch { exception ->
            if (exception is ResponseException) {
                // A ResponseException supplies the display message from its model; any other
                // exception falls back to its own message, or empty text when that is null.
                emit(SelectSupportChange.ErrorChange(exception.model.displayErrorMessage))
            } else {
                emit(SelectSupportChange.ErrorChange(exception.message.orEmpty()))
            }
        }

    /**
     * Emits LoadingChange first, then LogoutRepresenterChange for every value the use case emits,
     * with errors mapped as in fetchStateAuthUser.
     */
    private fun logoutUser() = getUserLogoutUseCase.execute()
        .map<Any?, SelectSupportChange> {
            // The emitted value is ignored; the explicit type arguments make this a flow of
            // SelectSupportChange, so onStart and catch can emit LoadingChange and ErrorChange
            // into it.
            SelectSupportChange.LogoutRepresenterChange
        }
        .onStart { emit(SelectSupportChange.LoadingChange) }
        .catch { exception ->
            if (exception is ResponseException) {
                emit(SelectSupportChange.ErrorChange(exception.model.displayErrorMessage))
            } else {
                emit(SelectSupportChange.ErrorChange(exception.message.orEmpty()))
            }
        }

    /**
     * A null model gives DisabledRepresenterChange; otherwise the change carries isAuthorize, for
     * example EnabledRepresenterChange(false) for an unauthorised representer.
     */
    private fun parseSuccessStateAuthChange(model: FeatureModel.RepresenterFeatureModel?): SelectSupportChange {
        return model?.let {
            SelectSupportChange.EnabledRepresenterChange(it.isAuthorize)
        } ?: SelectSupportChange.DisabledRepresenterChange
    }

    /**
     * A null at any step from orderingModel to model to distributionPartner yields
     * FailGetStateActivation with an empty message.
     */
    private fun processStateActivationModel(stateActivationModel: StateActivationModel): SelectSupportChange {
        return stateActivationModel
            .orderingModel
            ?.model
            ?.distributionPartner
            ?.let {
                SelectSupportChange.StatePartnerChange(it)
            } ?: SelectSupportChange.FailGetStateActivation("")
    }

    /**
     * At most one of the three filters matches a given action, so the other two flows complete
     * empty; an action of any other type yields no changes, only the seed state.
     */
    override fun bind(action: SelectSupportAction) {
        val getStateUser = flowOf(action)
            .filterIsInstance<SelectSupportAction.GetStateAuthAction>()
            .flatMapConcat {
                fetchStateAuthUser()
            }
        val logoutStateUser = flowOf(action)
            .filterIsInstance<SelectSupportAction.LogoutAuthAction>()
            .flatMapConcat {
                logoutUser()
            }
        val fetchPartner = flowOf(action)
            .filterIsInstance<SelectSupportAction.GetPartnerStateAuthAction>()
            .flatMapConcat {
                fetchPartnerState()
            }

        // scan emits its seed first, then one state per change, each built from the previous one.
        // The seed is recreated on every bind call, so a new action does not continue from an
        // earlier action's state. Every call launches its own collector, and whichever collector
        // posts last sets stateLiveData.
        merge(
            getStateUser,
            logoutStateUser,
            fetchPartner
        )
            .scan(SelectSupportViewState(true)) { previousState, change -> reducer.invoke(previousState, change) }
            .filter { state -> !state.isIdle }
            .onEach { state -> stateLiveData.value = state }
            .launchIn(viewModelScope)
    }
}
