/*
 * Runs the screen that waits for a user to be found in SMEV. A check action fetches the current
 * activation. Once its card state has left the waiting state, the signature is confirmed and the
 * step is completed. While the card is still waiting, only a LoadingChange is produced. Each
 * change is folded by the reducer into WaitingSmevViewState and published through stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transform
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.flow.WaitingSmevAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.flow.WaitingSmevChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.flow.WaitingSmevReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.flow.WaitingSmevViewState

@ExperimentalCoroutinesApi
@FlowPreview
class WaitingSmevViewModel(
    private val confirmUserSignatureUseCase: FakeConfirmUserSignatureInteractor,
    private val stepUseCase: StepUseCase,
    private val getActivationUseCase: GetActivationUseCase
) : DtkBaseViewModel<WaitingSmevAction, WaitingSmevViewState>() {

    private val reducer = WaitingSmevReducer()

    /**
     * Signature confirmation feeds step completion, and each completion becomes a SuccessChange. A
     * failure anywhere in this chain is turned into an ErrorChange rather than ending the flow
     * with an exception.
     */
    private fun completeStep(model: ActivationModel) = confirmUserSignatureUseCase
        .execute(
            FakeUserSignatureParam(
                model = model,
                additionalCondition = !model.flow.run {
                    // additionalCondition is true only when none of these five flow flags is set.
                    // For example, isImeiRequired alone makes it false.
                    isEnabledOptionsScreen
                            || isEnabledContractScreen
                            || isEnabledPaymentScreen
                            || isFailedSmevUser
                            || isImeiRequired
                }
            )
        )
        .flatMapConcat {
            // The transform below widens SuccessChange to WaitingSmevChange, which lets catch emit
            // an ErrorChange into the same flow.
            stepUseCase.completeStep(BaseStepOutData.WaitingFindUserInSmevOutData(it))
        }.map { WaitingSmevChange.SuccessChange }
        .transform<WaitingSmevChange.SuccessChange, WaitingSmevChange> { emit(it as WaitingSmevChange) }
        .catch {
            // A ResponseException supplies its model's display message. Any other error uses its
            // own message, or an empty string when that message is null.
            if (it is ResponseException) emit(WaitingSmevChange.ErrorChange(it.model.displayErrorMessage))
            else emit(WaitingSmevChange.ErrorChange(it.message.orEmpty()))
        }

    /**
     * Each call launches a separate collection in viewModelScope. Its scan starts from a fresh
     * WaitingSmevViewState, so reduced state is not carried over from earlier actions.
     */
    override fun bind(action: WaitingSmevAction) {
        // Only CheckSmevStatusAction passes the filter. After reduction, idle states are dropped
        // and consecutive equal states are suppressed before they reach stateLiveData.
        merge(
            flowOf(action)
                .filterIsInstance<WaitingSmevAction.CheckSmevStatusAction>()
                .flatMapConcat { getActivationUseCase.execute() }
                .flatMapConcat {
                    // Any card state other than waiting goes on to completion. Still waiting only
                    // reports loading.
                    if (it.typeCardState != CardStateModel.STATE_WAITING_FIND_USER_IN_SMEV) {
                        completeStep(it)
                    } else flowOf(WaitingSmevChange.LoadingChange)
                }
        )
            .scan(
                initial = WaitingSmevViewState()
            ) { state, change -> reducer(state, change) }
            .filterNot { it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }
}
