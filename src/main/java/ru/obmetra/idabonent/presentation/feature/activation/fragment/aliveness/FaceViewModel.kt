/*
 * Turns a face-confirmation request into a stream of view states for the liveness screen. bind
 * feeds a SendFaceAction into sendFaceFileForConfirm, which emits an awaiting change and then a
 * success or error change built from the confirmation result. For an activation result,
 * successForActivationChange first completes the scan-face step. The reducer folds each change
 * into a FaceViewState, and non-idle, changed states are posted to stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness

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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmFaceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.ActivationOrRepresenterModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmFaceParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.flow.FaceAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.flow.FaceChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.flow.FaceReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.flow.FaceViewState

@ExperimentalCoroutinesApi
@FlowPreview
class FaceViewModel(
    private val confirmFaceUseCase: ConfirmFaceUseCase,
    private val stepUseCase: StepUseCase,
) : DtkBaseViewModel<FaceAction, FaceViewState>() {

    /**
     * One reducer instance serves every bind call, but each call starts its fold from its own
     * fresh seed state.
     */
    private val reducer = FaceReducer()

    /**
     * Each call launches a separate collection in viewModelScope, so two quick sends run side by
     * side and both write to stateLiveData.
     */
    override fun bind(action: FaceAction) {
        // Only SendFaceAction produces changes; any other action yields just the seed state from
        // scan, which reaches stateLiveData only if it is not idle.
        val actions = flowOf(action)
        // scan emits the seed first and then one state per change; the filter drops idle states,
        // and distinctUntilChanged drops a state equal to the one just before it.
        merge(
            actions.filterIsInstance<FaceAction.SendFaceAction>()
                .flatMapConcat { sendFaceAction ->
                    sendFaceFileForConfirm(sendFaceAction.param)
                }
        ).scan(FaceViewState(true)) { state, change ->
            reducer.invoke(state, change)
        }.filter { state ->
            !state.isIdle
        }.distinctUntilChanged()
            .onEach { state ->
                stateLiveData.value = state
            }.launchIn(viewModelScope)

    }

    private fun sendFaceFileForConfirm(param: ConfirmFaceParam): Flow<FaceChange> =
        confirmFaceUseCase.execute(param)
            .flatMapConcat { activationOrRepresenterModelResult ->
                when (activationOrRepresenterModelResult) {
                    is ActivationOrRepresenterModel.Activation -> {
                        // A null model throws here. It is not a ResponseException, so the flow
                        // ends with an error state carrying the exception message.
                        successForActivationChange(activationOrRepresenterModelResult.model!!)
                    }
                    is ActivationOrRepresenterModel.Representer -> {
                        // A representer result needs no step completion and maps straight to one
                        // change.
                        flowOf(
                            FaceChange.SuccessForRepresenterChange(
                                activationOrRepresenterModelResult.model
                            )
                        )
                    }
                    is ActivationOrRepresenterModel.SellerDistribution -> {
                        // This throw is caught below and becomes an ErrorChange with this message,
                        // which ends the flow.
                        throw IllegalAccessException("SellerDistribution in FaceViewModel not appeared yet")
                    }
                    is ActivationOrRepresenterModel.Referrer -> {
                        throw IllegalAccessException("Referrer in FaceViewModel not appeared yet")
                    }
                }
            }.onStart {
                // Emitted before the use case produces anything, so the waiting change always
                // comes before success or error.
                emit(FaceChange.AwaitUploadFaceChange)
            }.catch { error ->
                // Server errors show their display message; others show the exception message
                if (error is ResponseException) {
                    emit(FaceChange.ErrorChange(error.model.displayErrorMessage))
                } else {
                    // A null message gives an ErrorChange with empty text.
                    emit(FaceChange.ErrorChange(error.message.orEmpty()))
                }
            }

    /**
     * The values from completeStep are ignored, and each one becomes a SuccessForActivationChange,
     * so if it emits nothing, no success change follows.
     */
    private fun successForActivationChange(model: ActivationModel): Flow<FaceChange> =
        stepUseCase.completeStep(
            BaseStepOutData.ScanFaceOutData(model)
        ).map {
            FaceChange.SuccessForActivationChange
        }
}
