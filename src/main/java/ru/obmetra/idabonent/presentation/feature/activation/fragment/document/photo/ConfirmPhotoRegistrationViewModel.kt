/*
 * Drives the screen where a registration-address photo is confirmed, turning each incoming action
 * into a stream of state changes. bind routes an action into two filtered branches. A load action
 * fetches the activation. A send action reads the photo-document step data, then either completes
 * the step directly when the address is given as text or uploads the photo first. Changes from
 * both branches are folded by the reducer into a view state, starting from an idle state, and
 * written to stateLiveData from viewModelScope. Errors are caught inside each branch and passed to
 * handler helpers.
 */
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
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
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
    internal val stepUseCase: StepUseCase
) :
    DtkBaseViewModel<ConfirmPhotoRegistrationAction, ConfirmPhotoRegistrationViewState>() {

    /**
     * A single reducer instance serves every bind call; it is only invoked from the scan in bind.
     */
    private val reducer = ConfirmPhotoRegistrationReducer()

    /**
     * Any activation emitted becomes SuccessInfoChange, and its contents are discarded.
     * emitLoadingInfo runs before the use case emits anything, and failures are handed to
     * handleInfoError rather than propagating to the collector.
     */
    internal fun fetchInfoPhotoRegistration(): Flow<ConfirmPhotoRegistrationChange> =
        getActivationUseCase
            .execute()
            .map<ActivationModel, ConfirmPhotoRegistrationChange> { ConfirmPhotoRegistrationChange.SuccessInfoChange }
            .onStart { emitLoadingInfo() }
            .catch { error -> handleInfoError(error) }

    override fun bind(action: ConfirmPhotoRegistrationAction) {
        // Each bind call wraps its one action in a fresh flow. Only the branch whose
        // filterIsInstance matches the action emits anything, and the other branch completes
        // empty.
        val loadInfoFlow = buildFlowLoadInfoPhotoRegistration(flowOf(action))

        val sendPhotoFlow = buildFlowConfirmPhotoRegistration(flowOf(action))

        val actionFlow = merge(
            loadInfoFlow,
            sendPhotoFlow
        )

        // scan emits its seed first and then one state per change. The filter drops that idle seed
        // and any idle result, and distinctUntilChanged suppresses consecutive equal states, so
        // the view only sees real updates.
        val stateFlow = actionFlow
            .scan(ConfirmPhotoRegistrationViewState(isIdle = true)) { state, change ->
                reducer.invoke(state, change)
            }
            // idle states are never published to the view
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach {
                // viewModelScope runs on the main dispatcher, so the value setter is called on the
                // main thread.
                stateLiveData.value = it
            }

        // Every bind starts a new collection that lives until the view model is cleared. Earlier
        // collections are not cancelled, so overlapping actions each publish their own states.
        stateFlow.launchIn(viewModelScope)
    }

    /**
     * Completes the step with the photo (null once it was uploaded here); with the address as
     * text the next step sends the photo together with the address.
     */
    fun completeStep(file: File?, model: ActivationModel): Flow<ConfirmPhotoRegistrationChange> =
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
                            model.isServiceStateFinal()
                        )
                )
            )
            .flatMapConcat { activation ->
                // The step is completed with the activation returned by the signature call.
                CompleteStepRequest(this, file)(activation)
            }
            .map<Unit, ConfirmPhotoRegistrationChange> { ConfirmPhotoRegistrationChange.SuccessConfirmChange }
            .catch { error -> CompleteStepErrorHandler()(this, error) }

    /**
     * With a single-action source, flatMapConcat runs the fetch at most once per bind.
     */
    private fun buildFlowLoadInfoPhotoRegistration(
        flow: Flow<ConfirmPhotoRegistrationAction>
    ): Flow<ConfirmPhotoRegistrationChange> =
        flow.filterIsInstance<ConfirmPhotoRegistrationAction.LoadInfoPhotoRegistrationAction>()
            .flatMapConcat { fetchInfoPhotoRegistration() }

    /**
     * After the photo is uploaded, the step is completed with the returned activation. A missing
     * photo gives EmptyPhotoConfirmChange.
     */
    private fun confirmPhotoRegistration(
        param: ConfirmPhotoRegistrationParam
    ): Flow<ConfirmPhotoRegistrationChange> =
        confirmPhotoRegistrationUseCase
            .execute(param)
            .flatMapConcat { activation -> ConfirmPhotoRegistrationHandler(this)(activation) }
            .onStart { emitLoadingConfirm() }
            .catch { error -> handleConfirmError(error) }

    /**
     * Suspends until the step data emits a PhotoDocumentData holding a non-null activation model,
     * then stops collecting. If that flow completes without one, first throws
     * NoSuchElementException.
     */
    private suspend fun getDataStep(): ActivationModel =
        stepUseCase.getDataForStep(BaseStep.PHOTO_DOCUMENT)
            .filterIsInstance<BaseStepData.PhotoDocumentData>()
            .map { it.inData.activationModel }
            .filterNotNull()
            .first()

    /**
     * For example, if isEnabledAddressAsText is true, the photo goes to completeStep without an
     * upload. If it is false, confirmPhotoRegistration uploads it and only then completes the
     * step.
     */
    private fun buildFlowConfirmPhotoRegistration(
        flow: Flow<ConfirmPhotoRegistrationAction>
    ): Flow<ConfirmPhotoRegistrationChange> =
        flow.filterIsInstance<ConfirmPhotoRegistrationAction.SendPhotoRegistrationAction>()
            .flatMapConcat { action ->
                getDataStep()
                    .let { model ->
                        if (model.flow.isEnabledAddressAsText)
                            // This path has no onStart, so no loading change is emitted before
                            // completion.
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
