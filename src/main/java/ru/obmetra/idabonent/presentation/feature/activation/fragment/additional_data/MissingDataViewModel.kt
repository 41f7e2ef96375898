/*
 * Turns each screen action into view-state updates for the screen that shows empty or invalid
 * fields to fill in during activation. Each action is offered to three flows, one per action type:
 * loading the missing fields, checking the entered fields locally, and sending them to be
 * confirmed and then completing the step. Every flow turns its action into MissingDataChange
 * values. The merged changes are folded by the reducer into a MissingDataViewState, which is
 * published to stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.catch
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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmMissingDataUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow.MissingDataAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow.MissingDataChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow.MissingDataReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow.MissingDataViewState

/**
 * ViewModel экрана, на котором отображаются поля пустых или некоррекнтых данных.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class MissingDataViewModel(
    private val getActivationUseCase: GetActivationUseCase,
    private val confirmMissingDataUseCase: ConfirmMissingDataUseCase,
    private val stepUseCase: StepUseCase
) :
    DtkBaseViewModel<MissingDataAction, MissingDataViewState>() {

    /**
     * Редьюсер состояния
     */
    private val reducer = MissingDataReducer()

    /**
     * Each call builds the three flows from this one action and starts a new collection in
     * viewModelScope. That collection runs independently of earlier calls and stops when its flows
     * complete or the scope is cancelled.
     */
    override fun bind(action: MissingDataAction) {
        // This flow emits nothing unless the action is GetMissingDataDataAction. On success it
        // emits one SuccessGetFieldsStepChange with the model's missingFields for each model the
        // activation use case emits.
        val getMissingDataDataFlow = flowOf(action)
            .filterIsInstance<MissingDataAction.GetMissingDataDataAction>()
            .flatMapConcat {
                // LoadingChange is emitted before the request starts. Any exception becomes
                // ErrorChange.
                getActivationUseCase.execute()
                    .flatMapConcat { model ->
                        flowOf<MissingDataChange>(MissingDataChange.SuccessGetFieldsStepChange(model.missingFields))
                    }
                    .onStart { emit(MissingDataChange.LoadingChange) }
                    .catch { e ->
                        when (e) {
                            is ResponseException ->
                                emit(
                                    MissingDataChange.ErrorChange(e.model.displayErrorMessage)
                                )
                            else ->
                                emit(
                                    MissingDataChange.ErrorChange(e.message.orEmpty())
                                )
                        }
                    }
            }

        // The check is local only, and no use case is called, so no LoadingChange precedes its
        // result.
        val validateFlow = flowOf(action)
            .filterIsInstance<MissingDataAction.ValidateMissingDataAction>()
            .map { validate ->
                val isAddressValided = validate.param.address.isNotEmpty()
                val isSexValided = validate.param.sex.isNotEmpty()
                // Both values must be non-empty. For example, an empty address with a filled sex
                // still yields NonValidateContactChange.
                if (isAddressValided && isSexValided) {
                    MissingDataChange.ValidateContactChange
                } else {
                    MissingDataChange.NonValidateContactChange
                }
            }

        // The fields are confirmed first, and each model the confirmation returns is wrapped in
        // MissingDataOutData to complete the step. The flatMapConcat calls keep these calls in
        // sequence, and the single catch below covers failures from both.
        val sendFlow = flowOf(action)
            .filterIsInstance<MissingDataAction.SendMissingDataAction>()
            .flatMapConcat { send ->
                confirmMissingDataUseCase.execute(send.data as MutableList<FieldOutModel>)
                    .flatMapConcat { model ->
                        stepUseCase.completeStep(
                            BaseStepOutData.MissingDataOutData(model)
                        ).map<Unit, MissingDataChange> {
                            // Each Unit emitted by completeStep becomes one SuccessConfirmChange,
                            // whatever its content.
                            MissingDataChange.SuccessConfirmChange
                        }
                    }
                    .onStart { emit(MissingDataChange.LoadingChange) }
                    .catch { e ->
                        when (e) {
                            is NullOrEmptyValueException ->
                                emit(
                                    MissingDataChange.NonValidateContactChange
                                )
                            is ResponseException -> emit(
                                MissingDataChange.ErrorChange(
                                    e.model.displayErrorMessage
                                )
                            )
                            else -> emit(
                                MissingDataChange.ErrorChange(
                                    e.message.orEmpty()
                                )
                            )
                        }
                    }
            }

        // The scan seed is an idle state, and scan emits that seed first, so the filter keeps it
        // from reaching stateLiveData. Any reduced state that still has isIdle set is also
        // dropped. Because each bind call starts from this fresh seed, the reducer does not see
        // state produced by earlier calls.
        merge(getMissingDataDataFlow, validateFlow, sendFlow)
            .scan(MissingDataViewState(isIdle = true)) { state, change ->
                reducer.invoke(state, change)
            }
            .filter { !it.isIdle }
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }
}
