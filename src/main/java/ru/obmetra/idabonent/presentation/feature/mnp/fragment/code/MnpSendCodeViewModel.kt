/*
 * Turns each user action on the porting code screen into view states. A repeat-request action runs
 * the phone confirmation use case and a finished-code action runs the code confirmation use case.
 * Each use case flow is wrapped so it first emits an awaiting change, then a success change or an
 * error change built from the thrown exception. bind folds these changes through the reducer and
 * pushes each non-idle, changed state into stateLiveData. Every bind call starts its own
 * collection from a fresh idle state, not from the last published one.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.code

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.MnpConfirmCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.MnpConfirmPhoneUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyCodeException
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.mnp.MnpModel
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmCodeParam
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmPhoneParam
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.flow.MnpSendCodeAction
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.flow.MnpSendCodeChange
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.flow.MnpSendCodeReducer
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.flow.MnpSendCodeViewState

/**
 * These opt-ins are required by the flatMapConcat call in bind.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class MnpSendCodeViewModel(
    private val mnpConfirmCodeUseCase: MnpConfirmCodeUseCase,
    private val mnpConfirmPhoneUseCase: MnpConfirmPhoneUseCase
) : DtkBaseViewModel<MnpSendCodeAction, MnpSendCodeViewState>() {

    /**
     * One reducer instance is reused by every collection that bind starts.
     */
    private val reducer = MnpSendCodeReducer()

    /**
     * Emits an awaiting change, then one success change per model from the use case, or one error
     * change if the use case flow throws.
     */
    private fun confirmCode(param: MnpConfirmCodeParam): Flow<MnpSendCodeChange> =
        mnpConfirmCodeUseCase.execute(param).map<MnpModel, MnpSendCodeChange> { model ->
            MnpSendCodeChange.ConfirmCodeSuccessChange(model)
        }.onStart {
            // This runs before the use case flow is collected, so the screen can show progress
            // before any result arrives.
            emit(MnpSendCodeChange.AwaitConfirmCodeChange)
        }.catch { throwable ->
            when (throwable) {
                is NullOrEmptyValueException -> {
                    // A null or empty value is reported as an empty phone. Exceptions not matched
                    // here are reported as a confirm code error with their message.
                    emit(MnpSendCodeChange.EmptyPhoneConfirmChange)
                }
                is NullOrEmptyCodeException -> {
                    emit(MnpSendCodeChange.EmptyCodeConfirmChange)
                }
                is ResponseException -> {
                    // Server errors show the message carried by the response model rather than the
                    // exception's own text.
                    emit(
                        MnpSendCodeChange.ConfirmCodeErrorChange(throwable.model.displayErrorMessage)
                    )
                }
                else -> {
                    // If the exception has no localized message, orEmpty gives an empty error
                    // text.
                    emit(
                        MnpSendCodeChange.ConfirmCodeErrorChange(throwable.localizedMessage.orEmpty())
                    )
                }
            }
        }

    /**
     * The value emitted by the use case is ignored, because any emission counts as a successful
     * code request.
     */
    private fun confirmPhone(param: MnpConfirmPhoneParam): Flow<MnpSendCodeChange> =
        mnpConfirmPhoneUseCase.execute(param).map<Any?, MnpSendCodeChange> {
            MnpSendCodeChange.ConfirmRequestCodeSuccessChange
        }.onStart {
            emit(MnpSendCodeChange.AwaitRequestCodeChange)
        }.catch { throwable ->
            when (throwable) {
                is NullOrEmptyValueException -> {
                    // Only this exception maps to an empty-phone change here, since a code request
                    // has no code to be missing.
                    emit(MnpSendCodeChange.EmptyPhoneRequestChange)
                }
                is ResponseException -> {
                    emit(
                        MnpSendCodeChange.ConfirmRequestCodeErrorChange(throwable.model.displayErrorMessage)
                    )
                }
                else -> {
                    emit(
                        MnpSendCodeChange.ConfirmRequestCodeErrorChange(throwable.localizedMessage.orEmpty())
                    )
                }
            }
        }

    /**
     * Each call launches a new pipeline in viewModelScope, so two quick actions can publish
     * interleaved states.
     */
    override fun bind(action: MnpSendCodeAction) {
        // flowOf(action) has exactly one element, so only the branch whose filter matches the
        // action runs. The other branch completes empty, and the explicit casts are needed because
        // filter does not narrow the type.
        merge(
            flowOf(action)
                .filter { it is MnpSendCodeAction.RepeatRequestCodeAction }
                .map { it as MnpSendCodeAction.RepeatRequestCodeAction }
                .flatMapConcat { resendAction ->
                    confirmPhone(resendAction.param)
                },
            flowOf(action)
                .filter { it is MnpSendCodeAction.InputCodeFinish }
                .map { it as MnpSendCodeAction.InputCodeFinish }
                .flatMapConcat { confirmAction ->
                    confirmCode(confirmAction.param)
                }
        ).scan(
            // initial idle state, all other fields take their defaults
            MnpSendCodeViewState(true)
        ) { state, change ->
            reducer.invoke(state, change)
        }.filter { state ->
            !state.isIdle
        }.distinctUntilChanged().onEach { state ->
            stateLiveData.value = state
        }.launchIn(viewModelScope)
    }
}
