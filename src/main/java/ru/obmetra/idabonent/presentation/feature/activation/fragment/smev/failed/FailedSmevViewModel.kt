/*
 * Handles the failed SMEV screen. A ProcessSmevAction sends the user's confirm choice, then loads
 * the activation, confirms a signature and completes the address-registration step, turning each
 * stage into a FailedSmevChange. Changes are folded by FailedSmevReducer, starting from
 * FailedSmevViewState(true). Idle and repeated states are dropped before they reach stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendUserFailedProcessSmevUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow.FailedSmevAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow.FailedSmevChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow.FailedSmevReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow.FailedSmevViewState

@ExperimentalCoroutinesApi
@FlowPreview
class FailedSmevViewModel(
    private val sendUserFailedProcessSmevUseCase: SendUserFailedProcessSmevUseCase,
    private val confirmUserSignatureUseCase: FakeConfirmUserSignatureInteractor,
    private val stepUseCase: StepUseCase,
    private val getActivationUseCase: GetActivationUseCase
) : DtkBaseViewModel<FailedSmevAction, FailedSmevViewState>(){

    private val reducer = FailedSmevReducer()

    /**
     * Every call launches a separate collection in viewModelScope. Only ProcessSmevAction produces
     * changes; any other action leaves just the initial state, which meets the same isIdle filter
     * as the rest.
     */
    override fun bind(action: FailedSmevAction) {
        merge(
            flowOf(action)
                .filterIsInstance<FailedSmevAction.ProcessSmevAction>()
                .flatMapConcat { action -> processSmev(action.confirm) }
        ).scan(FailedSmevViewState(true), reducer::invoke)
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach(stateLiveData::setValue)
            .launchIn(viewModelScope)
    }

    private fun fetchStateActivation() = getActivationUseCase.execute()

    private fun processSmev(confirm: Boolean): Flow<FailedSmevChange> {
        // LoadingChange is emitted before the request starts. A ResponseException becomes an
        // ErrorChange with its display message; any other error becomes an ErrorChange with its own message.
        return sendUserFailedProcessSmevUseCase.execute(confirm)
            .flatMapConcat {
                // Runs for each emission of the send use case. flatMapConcat keeps each fetch and
                // its step completion in order rather than overlapping them.
                fetchStateActivation().flatMapConcat { activation -> completeStep(activation) }
            }
            .onStart { emit(FailedSmevChange.LoadingChange) }
            .catch { error -> emit(FailedSmevChange.ErrorChange(if (error is ResponseException) error.model.displayErrorMessage else error.message.orEmpty())) }
    }

    private fun completeStep(activation: ActivationModel): Flow<FailedSmevChange> {
        // True only when none of the options, contract or payment screens is enabled and no IMEI
        // is required. For example, an enabled payment screen alone makes it false.
        val isContractAvailable =
            !(activation.flow.isEnabledOptionsScreen || activation.flow.isEnabledContractScreen || activation.flow.isEnabledPaymentScreen || activation.flow.isImeiRequired)
        // Errors from signature confirmation or step completion are caught at the end of this
        // chain. The catch in processSmev therefore sees only failures from sending or fetching
        // the activation. Each completed step maps to one SuccessChange.
        return confirmUserSignatureUseCase.execute(FakeUserSignatureParam(activation, isContractAvailable))
            .flatMapConcat { model -> stepUseCase.completeStep(BaseStepOutData.AddressRegistrationOutData(model)) }
            .map { FailedSmevChange.SuccessChange }
            .transform<FailedSmevChange.SuccessChange, FailedSmevChange> { change -> emit(change as FailedSmevChange) }
            .catch { error -> emit(FailedSmevChange.ErrorChange(if (error is ResponseException) error.model.displayErrorMessage else error.message.orEmpty())) }
    }
}
