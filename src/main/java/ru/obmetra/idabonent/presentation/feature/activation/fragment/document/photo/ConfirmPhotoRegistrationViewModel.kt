package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmPhotoRegistrationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepData
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.isServiceStateFinal
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmPhotoRegistrationParam
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationViewState

@ExperimentalCoroutinesApi
@FlowPreview
class ConfirmPhotoRegistrationViewModel(
    private val getActivationUseCase: GetActivationUseCase,
    private val confirmPhotoRegistrationUseCase: ConfirmPhotoRegistrationUseCase,
    private val confirmUserSignatureUseCase: FakeConfirmUserSignatureInteractor,
    private val stepUseCase: StepUseCase
) :
    DtkBaseViewModel<ConfirmPhotoRegistrationAction, ConfirmPhotoRegistrationViewState>() {

    private val reducer = ConfirmPhotoRegistrationReducer()

    private fun fetchInfoPhotoRegistration(): Flow<ConfirmPhotoRegistrationChange> =
        getActivationUseCase
            .execute()
            .map { ConfirmPhotoRegistrationChange.LoadInfoSuccess(it) }
            .transform<ConfirmPhotoRegistrationChange, ConfirmPhotoRegistrationChange> { change ->
                emit(ConfirmPhotoRegistrationChange.ShowLoading(false))
                // The loading flag is cleared before each success, so the reducer applies the data
                // after hiding the spinner.
                emit(change)
            }
            .onStart {
                emit(ConfirmPhotoRegistrationChange.ShowLoading(true))
                emit(ConfirmPhotoRegistrationChange.ClearLoadError)
            }
            .catch { error ->
                emit(ConfirmPhotoRegistrationChange.ShowLoading(false))
                // catch covers only the upstream operators, not the downstream scan or collection.
                emit(ConfirmPhotoRegistrationChange.LoadInfoFailure(error))
            }

    /**
     * Each call starts a new collection whose scan begins again from an idle state, so the reducer
     * never sees changes from earlier calls.
     */
    override fun bind(action: ConfirmPhotoRegistrationAction) {
        // Both flows receive the same single action, and the type filters ensure at most one of
        // them emits anything.
        val loadInfoFlow = buildFlowLoadInfoPhotoRegistration(flowOf(action))

        val sendPhotoFlow = buildFlowConfirmPhotoRegistration(flowOf(action))

        val actionFlow = merge(
            loadInfoFlow,
            sendPhotoFlow
        )

        // The idle seed is dropped by the filter below, and distinctUntilChanged relies on the
        // view state's equals to skip repeated states.
        val stateFlow = actionFlow
            .scan(ConfirmPhotoRegistrationViewState(isIdle = true)) { state, change ->
                reducer.invoke(state, change)
            }
            // idle states are never published to the view
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach {
                // viewModelScope runs on the main dispatcher and no flowOn is applied, so this
                // assignment happens on the main thread.
                stateLiveData.value = it
            }

        stateFlow.launchIn(viewModelScope)
    }

    fun completeStep(file: File, model: ActivationModel): Flow<ConfirmPhotoRegistrationChange> =
        confirmUserSignatureUseCase
            .execute(
                FakeUserSignatureParam(
                    model,
                    // true when no further activation screen is enabled and the service state is not final
                    !(
                        model.flow.isEnabledAddressAsText ||
                            model.flow.isEnabledOptionsScreen ||
                            model.flow.isEnabledContractScreen ||
                            model.flow.isEnabledPaymentScreen ||
                            model.isServiceStateFinal
                        )
                )
            )
            .flatMapConcat {
                // The signature result is ignored. The photo is confirmed once per signature
                // emission, in order.
                confirmPhotoRegistrationUseCase.execute(ConfirmPhotoRegistrationParam(file))
            }
            .map { ConfirmPhotoRegistrationChange.ConfirmPhotoRegistrationSuccess(it) }
            .transform<ConfirmPhotoRegistrationChange, ConfirmPhotoRegistrationChange> { change ->
                emit(ConfirmPhotoRegistrationChange.ShowProgress(false))
                emit(change)
            }
            .catch { error ->
                emit(ConfirmPhotoRegistrationChange.ShowProgress(false))
                emit(ConfirmPhotoRegistrationChange.ConfirmPhotoRegistrationFailure(error))
            }

    private fun buildFlowLoadInfoPhotoRegistration(
        flow: Flow<ConfirmPhotoRegistrationAction>
    ): Flow<ConfirmPhotoRegistrationChange> =
        flow.filterIsInstance<ConfirmPhotoRegistrationAction.LoadInfoPhotoRegistrationAction>()
            .flatMapConcat { fetchInfoPhotoRegistration() }

    /**
     * After a confirmation, the info is reloaded. Load errors are handled by
     * fetchInfoPhotoRegistration's own catch, so this catch only sees confirmation failures.
     */
    private fun confirmPhotoRegistration(
        param: ConfirmPhotoRegistrationParam
    ): Flow<ConfirmPhotoRegistrationChange> =
        confirmPhotoRegistrationUseCase
            .execute(param)
            .flatMapConcat { fetchInfoPhotoRegistration() }
            .onStart {
                emit(ConfirmPhotoRegistrationChange.ShowProgress(true))
                emit(ConfirmPhotoRegistrationChange.ClearRegistrationError)
            }
            .catch { error ->
                emit(ConfirmPhotoRegistrationChange.ShowProgress(false))
                emit(ConfirmPhotoRegistrationChange.ConfirmPhotoRegistrationFailure(error))
            }

    /**
     * Suspends until the step source emits activation step data with a non-null model. If that
     * source completes without one, first() throws NoSuchElementException.
     */
    private suspend fun getDataStep(): ActivationModel =
        stepUseCase.getDataForStep(BaseStep.PHOTO_DOCUMENT)
            .filterIsInstance<StepData.ActivationStepData>()
            .map { it.activationModel }
            .filterNotNull()
            .first()

    /**
     * Any error from getDataStep is thrown before either branch's catch applies, so it ends the
     * state collection started in bind. Which branch runs depends only on isEnabledAddressAsText.
     */
    private fun buildFlowConfirmPhotoRegistration(
        flow: Flow<ConfirmPhotoRegistrationAction>
    ): Flow<ConfirmPhotoRegistrationChange> =
        flow.filterIsInstance<ConfirmPhotoRegistrationAction.SendPhotoRegistrationAction>()
            .flatMapConcat { action ->
                getDataStep()
                    .let { model ->
                        if (model.flow.isEnabledAddressAsText)
                            completeStep(action.photo, model)
                        else
                            confirmPhotoRegistration(
                                ConfirmPhotoRegistrationParam(
                                    action.photo
                                )
                            )
                    }
            }
}
