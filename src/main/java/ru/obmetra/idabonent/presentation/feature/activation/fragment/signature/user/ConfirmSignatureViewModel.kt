/*
 * Turns actions from the user signature screen into view states. Each action given to bind selects
 * one of two pipelines. A send action reads the options stored for the user-signature step,
 * confirms the file with them and then completes the step. A content action loads the description
 * and agreement text. Both pipelines emit a loading change first and an error change on failure,
 * and the reducer folds their changes into a state that is pushed to stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSignatureContentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.SignatureBodyModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureViewState

/**
 * The step use case serves twice: it reads the options stored for SIGNATURE_USER and marks that
 * step complete with the confirmation result.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class ConfirmSignatureViewModel(
    val confirmUserSignatureUseCase: ConfirmUserSignatureUseCase,
    val getSignatureContentUseCase: GetSignatureContentUseCase,
    val stepUseCase: StepUseCase
) : DtkBaseViewModel<ConfirmSignatureAction, ConfirmSignatureViewState>() {

    /**
     * One reducer instance serves every bind call and maps a previous state plus a change to the
     * next state.
     */
    private val reducer = ConfirmSignatureReducer()

    override fun bind(action: ConfirmSignatureAction) {
        // Only a SendConfirmSignatureAction passes the type filter; for any other action this flow
        // completes without emitting. If the step data emits several SignatureUserData values,
        // flatMapConcat runs one confirmation per value, one after another.
        val sendConfirmSignatureFlow = flowOf(action)
            .filterIsInstance<ConfirmSignatureAction.SendConfirmSignatureAction>()
            .flatMapConcat { sendConfirmSignatureAction ->
                stepUseCase.getDataForStep(BaseStep.SIGNATURE_USER)
                    .filterIsInstance<BaseStepData.SignatureUserData>()
                    .map { it.inData.optionsModel }
                    .map {
                        // The file comes from the action and the options come from the stored step
                        // data.
                        ConfirmUserSignatureParam(
                            sendConfirmSignatureAction.file,
                            it
                        )
                    }
            }.flatMapConcat { param ->
                confirmUserSignatureUseCase.execute(param)
                    .flatMapConcat { model ->
                        stepUseCase.completeStep(
                            BaseStepOutData.SignatureUserOutData(
                                model
                            )
                        ).map<Unit, ConfirmSignatureChange> {
                            // Each value completeStep emits is discarded and reported as success,
                            // so success follows only a completed step.
                            ConfirmSignatureChange.SuccessSignatureChange
                        }
                    }.onStart {
                        // Loading is emitted before the confirm call starts, once for each param.
                        emit(ConfirmSignatureChange.LoadingSignatureChange)
                    }.catch {
                        // Errors from both the confirm call and completeStep land here. A
                        // ResponseException carries its display message; any other exception
                        // becomes an error change with its own message.
                        when (it) {
                            is ResponseException -> {
                                emit(
                                    ConfirmSignatureChange.ErrorSignatureChange(
                                        it.model.displayErrorMessage
                                    )
                                )
                            }
                            else -> {
                                // A null exception message becomes an empty string.
                                emit(
                                    ConfirmSignatureChange.ErrorSignatureChange(
                                        it.message.orEmpty()
                                    )
                                )
                            }
                        }
                    }
            }

        val getContentFlow = flowOf(action)
            .filterIsInstance<ConfirmSignatureAction.GetContentAction>()
            .flatMapConcat {
                // The content request takes no parameters, and null body fields become empty
                // strings in the success change.
                getSignatureContentUseCase.execute()
                    .map<SignatureBodyModel, ConfirmSignatureChange> { model ->
                        ConfirmSignatureChange.SuccessContentChange(
                            description = model.bodyForSignature.orEmpty(),
                            agreement = model.bodyForUser.orEmpty()
                        )
                    }.onStart {
                        emit(ConfirmSignatureChange.LoadingContentChange)
                    }.catch {
                        // Error mapping mirrors the send flow but yields ErrorContentChange.
                        when (it) {
                            is ResponseException -> {
                                emit(
                                    ConfirmSignatureChange.ErrorContentChange(
                                        it.model.displayErrorMessage
                                    )
                                )
                            }
                            else -> {
                                emit(
                                    ConfirmSignatureChange.ErrorContentChange(
                                        it.message.orEmpty()
                                    )
                                )
                            }
                        }
                    }
            }

        // Only one of the two merged flows emits for a given action. scan emits its seed before
        // any change, and the filter drops every state whose isIdle is true, including the seed
        // when it is idle. distinctUntilChanged then skips a state equal to the previous one, so
        // stateLiveData is not set twice in a row with the same value. Each bind starts a separate
        // collection in viewModelScope from a new seed, so the reducer never sees states produced
        // by earlier actions.
        merge(
            sendConfirmSignatureFlow,
            getContentFlow
        )
            .scan(
                ConfirmSignatureViewState(true)
            ) { state, change ->
                reducer(state, change)
            }.filter { state -> state.isIdle.not() }
            .distinctUntilChanged()
            .onEach { state ->
                stateLiveData.value = state
            }
            .launchIn(viewModelScope)
    }
}
