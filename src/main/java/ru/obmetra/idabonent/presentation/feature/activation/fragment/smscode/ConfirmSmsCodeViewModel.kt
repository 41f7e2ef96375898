/*
 * Drives the SMS code confirmation screen by turning each incoming action into a stream of change
 * objects, which the reducer folds into view states that are pushed to stateLiveData. Three action
 * kinds are handled: reading the phone number stored for the SMS step, requesting a code, and
 * confirming an entered code. Confirming a code also completes the step with the returned
 * activation model. Each request first emits a loading change, and failures become error or
 * empty-code changes instead of ending the stream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transform
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetRequestCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.flow.ConfirmSmsCodeAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.flow.ConfirmSmsCodeChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.flow.ConfirmSmsCodeReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.flow.ConfirmSmsCodeViewState

@FlowPreview
@ExperimentalCoroutinesApi
class ConfirmSmsCodeViewModel(
    private val getRequestCodeUseCase: GetRequestCodeUseCase,
    private val confirmSmsCodeUseCase: ConfirmCodeUseCase,
    private val stepUseCase: StepUseCase,
) : DtkBaseViewModel<ConfirmSmsCodeAction, ConfirmSmsCodeViewState>() {

    private val reducer: ConfirmSmsCodeReducer = ConfirmSmsCodeReducer()

    /**
     * Each call starts its own collection in viewModelScope. Because flowOf holds a single action,
     * at most one of the three branches emits, and the scan starts from a fresh idle state on
     * every call.
     */
    override fun bind(action: ConfirmSmsCodeAction) {
        merge(
            flowOf(action).filterIsInstance<ConfirmSmsCodeAction.GetPhoneSmsCodeAction>().flatMapConcat {
                // If the step data is not SmsVerificationInData or the phone is null, nothing is
                // emitted, so only the idle seed reaches the filter and no state is published.
                fetchPhone().map { ConfirmSmsCodeChange.GetPhoneChange(it) }
            },
            flowOf(action).filterIsInstance<ConfirmSmsCodeAction.GetRequestSmsCodeAction>().flatMapConcat {
                fetchRequestCodeConfirm()
            },
            flowOf(action).filterIsInstance<ConfirmSmsCodeAction.SendConfirmSmsCodeAction>().flatMapConcat {
                confirmSmsCode(it.param)
            },
        ).scan(ConfirmSmsCodeViewState(isIdle = true), reducer::invoke).filter {
            !it.isIdle
        }.distinctUntilChanged().onEach { viewState ->
            stateLiveData.value = viewState
        }.launchIn(viewModelScope)
    }

    private fun confirmSmsCode(param: ConfirmCodeParam): Flow<ConfirmSmsCodeChange> {
        // flatMapConcat waits for each completeStep flow to finish before handling the next
        // activation model, so the success change appears only after the step is completed.
        return confirmSmsCodeUseCase.execute(param).flatMapConcat { activationModel ->
            successConfirmSmsChange(activationModel)
        }.onStart {
            emit(ConfirmSmsCodeChange.LoadingSmsCodeChange)
        }.catch { exception ->
            when (exception) {
                is NullOrEmptyValueException -> {
                    emit(ConfirmSmsCodeChange.EmptySmsCodeChange)
                }
                is ResponseException -> {
                    emit(ConfirmSmsCodeChange.ErrorChange(exception.model.displayErrorMessage))
                }
                else -> {
                    // A throwable without a message yields an error change with an empty string.
                    emit(ConfirmSmsCodeChange.ErrorChange(exception.message.orEmpty()))
                }
            }
        }
    }

    private fun fetchPhone(): Flow<String> {
        // Data of any other step type is silently skipped rather than treated as an error.
        return stepUseCase.getDataForStep(BaseStep.SMS_CODE).filterIsInstance<BaseStepData.SmsVerificationInData>().map {
            it.inData.phone
        }.filterNotNull()
    }

    private fun fetchRequestCodeConfirm(): Flow<ConfirmSmsCodeChange> {
        // Every value the request emits becomes one success change, whatever its content.
        return getRequestCodeUseCase.execute().map {
            ConfirmSmsCodeChange.SuccessRequestCodeChange
        }.transform {
            // Widen the element type so other changes can be emitted below
            emit(it as ConfirmSmsCodeChange)
        }.onStart {
            emit(ConfirmSmsCodeChange.LoadingRequestCodeChange)
        }.catch {
            // Every failure is turned into an error change.
            when (it) {
                is ResponseException -> {
                    emit(ConfirmSmsCodeChange.ErrorChange(it.model.displayErrorMessage))
                }
                else -> {
                    emit(ConfirmSmsCodeChange.ErrorChange(it.message.orEmpty()))
                }
            }
        }
    }

    private fun successConfirmSmsChange(model: ActivationModel): Flow<ConfirmSmsCodeChange> {
        // One success change is emitted for each value completeStep emits, and none if it emits
        // nothing.
        return stepUseCase.completeStep(BaseStepOutData.SmsCodeOutData(model)).map {
            ConfirmSmsCodeChange.SuccessSmsCodeChange
        }
    }
}
