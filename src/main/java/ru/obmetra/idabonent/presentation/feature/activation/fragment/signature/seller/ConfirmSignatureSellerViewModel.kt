/*
 * Turns confirm-signature screen actions into view states for the seller's signature step. Each
 * action passed to bind starts its own flow in viewModelScope: a send action runs the seller
 * confirmation and then completes the step, and a content action loads the text to sign. Both
 * branches emit change objects that a reducer folds into a state, and each new state is posted to
 * stateLiveData. The action, change, reducer and state types are shared with the user signature
 * flow.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.seller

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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSellerSignatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSignatureContentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.SignatureBodyModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSellerSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureViewState

/**
 * Both opt-in annotations are needed because bind uses flatMapConcat.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class ConfirmSignatureSellerViewModel(
    private val confirmSellerSignatureUseCase: ConfirmSellerSignatureUseCase,
    private val getSignatureContentUseCase: GetSignatureContentUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<ConfirmSignatureAction, ConfirmSignatureViewState>() {

    /**
     * This one reducer instance serves every bind call. The state itself is carried by each flow's
     * scan accumulator, not stored here.
     */
    private val reducer = ConfirmSignatureReducer()

    /**
     * Each call launches a separate collection that lives until viewModelScope is cancelled. Two
     * quick calls run concurrently, and their results reach stateLiveData in whatever order they
     * finish.
     */
    override fun bind(action: ConfirmSignatureAction) {
        // Both branches start from the same single action, and filterIsInstance lets only the
        // matching branch emit. An action of any other type produces no changes.
        merge(
            flowOf(action).filterIsInstance<ConfirmSignatureAction.SendConfirmSignatureAction>()
                .map { ConfirmSellerSignatureParam(it.file) }
                .flatMapConcat { confirmSellerSignatureParam ->
                    confirmSellerSignatureUseCase.execute(confirmSellerSignatureParam)
                        .flatMapConcat {
                            // The step is completed only after the confirm use case emits, once
                            // per emitted value, and SuccessSignatureChange follows only the
                            // step's own emission. Exceptions other than the two caught types emit
                            // a generic ErrorSignatureChange.
                            stepUseCase.completeStep(BaseStepOutData.SignatureSellerOutData)
                                .map<Unit, ConfirmSignatureChange> { ConfirmSignatureChange.SuccessSignatureChange }
                        }
                        .onStart { emit(ConfirmSignatureChange.LoadingSignatureChange) }
                        .catch { e ->
                            when (e) {
                                is NullOrEmptyValueException -> emit(ConfirmSignatureChange.EmptySignatureChange)
                                is ResponseException -> emit(ConfirmSignatureChange.ErrorSignatureChange(e.model.displayErrorMessage))
                                else -> emit(ConfirmSignatureChange.ErrorSignatureChange(e.localizedMessage ?: e.toString()))
                            }
                        }
                },
            flowOf(action).filterIsInstance<ConfirmSignatureAction.GetContentAction>()
                .flatMapConcat {
                    // Loading is emitted before the request starts. Null body fields become empty
                    // strings, so SuccessContentChange always receives non-null text.
                    getSignatureContentUseCase.execute()
                        .map<SignatureBodyModel, ConfirmSignatureChange> { signatureBodyModel ->
                            ConfirmSignatureChange.SuccessContentChange(
                                signatureBodyModel.bodyForSignature ?: "",
                                signatureBodyModel.bodyForUser ?: ""
                            )
                        }
                        .onStart { emit(ConfirmSignatureChange.LoadingContentChange) }
                        .catch { e ->
                            if (e is ResponseException) {
                                // Any exception that is not a ResponseException emits a generic
                                // ErrorContentChange.
                                emit(ConfirmSignatureChange.ErrorContentChange(e.model.displayErrorMessage))
                            } else {
                                // localizedMessage can be null, so toString is used as the
                                // fallback. It gives at least the exception class name. The catch
                                // sits after onStart, so it covers errors from the use case. After
                                // an error the branch completes and emits nothing further.
                                emit(ConfirmSignatureChange.ErrorContentChange(e.localizedMessage ?: e.toString()))
                            }
                        }
                }
        )
            .scan(ConfirmSignatureViewState(true)) { state, change ->
                reducer.invoke(state, change)
            }.filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }
}
