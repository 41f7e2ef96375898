/*
 * Turns each IMEI screen action into view states. A send action emits a loading change, confirms
 * the IMEI, then confirms the user signature and completes the step. A validate action only checks
 * the IMEI's format. Each bind call builds its own flow for one action, folds the changes through
 * the reducer from a fixed starting state, and writes the resulting states to stateLiveData within
 * viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.imei

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transform
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmImeiUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.flow.EntryImeiAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.flow.EntryImeiChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.flow.EntryImeiReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.flow.EntryImeiViewState

@ExperimentalCoroutinesApi
@FlowPreview
class EntryImeiViewModel(
    private val confirmImeiUseCase: ConfirmImeiUseCase,
    private val confirmUserSignatureUseCase: FakeConfirmUserSignatureInteractor,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<EntryImeiAction, EntryImeiViewState>() {

    /**
     * The reducer is shared by every bind call; scan uses it to build each new state from the
     * previous state and a change.
     */
    private val reducer = EntryImeiReducer()

    /**
     * The flag is true only when the options, contract and payment screens are all disabled in the
     * model's flow. Each signature result starts one completeStep call, in order, and every value
     * that call emits becomes SuccessChange. The transform widens the type to EntryImeiChange, so
     * catch can also emit ErrorChange.
     */
    private fun completeStep(model: ActivationModel): Flow<EntryImeiChange> {
        return confirmUserSignatureUseCase
            .execute(
                FakeUserSignatureParam(
                    model,
                    !model.flow.isEnabledOptionsScreen
                            && !model.flow.isEnabledContractScreen
                            && !model.flow.isEnabledPaymentScreen
                )
            )
            .flatMapConcat { stepUseCase.completeStep(BaseStepOutData.ImeiOutData(it)) }
            .map { EntryImeiChange.SuccessChange }
            .transform { emit(it as EntryImeiChange) }
            .catch { error ->
                if (error is ResponseException) {
                    // ResponseException uses its display message; any other error uses its own
                    // message.
                    emit(EntryImeiChange.ErrorChange(error.model.displayErrorMessage))
                } else {
                    // A null message becomes an empty string rather than null.
                    emit(EntryImeiChange.ErrorChange(error.message.orEmpty()))
                }
            }
    }

    /**
     * LoadingChange is emitted before confirmation starts. completeStep catches its own errors, so
     * this catch handles failures from the IMEI confirmation itself.
     */
    private fun confirmImei(imei: String): Flow<EntryImeiChange> {
        return confirmImeiUseCase
            .execute(imei)
            .flatMapConcat { completeStep(it) }
            .onStart { emit(EntryImeiChange.LoadingChange) }
            .catch { error ->
                if (error is ResponseException) {
                    emit(EntryImeiChange.ErrorChange(error.model.displayErrorMessage))
                } else {
                    emit(EntryImeiChange.ErrorChange(error.message.orEmpty()))
                }
            }
    }

    private fun validateImei(imei: String): Flow<EntryImeiChange> {
        // The IMEI must be between 1 and 50 ASCII digits, with nothing else. For example, "35012"
        // gives ValidateChange(true), while "", "12a" or 51 digits give false.
        val regex = Regex("^[0-9]{1,50}$")
        return flow { emit(EntryImeiChange.ValidateChange(regex.matches(imei))) }
    }

    /**
     * Every call starts a new collection in viewModelScope that is never cancelled here, so
     * earlier calls keep running alongside it. The flow carries a single action, so only one of
     * send or validation emits.
     */
    override fun bind(action: EntryImeiAction) {
        with(flowOf(action)) {

            val send = filterIsInstance<EntryImeiAction.SendImeiAction>()
                .flatMapConcat { confirmImei(it.imei) }

            val validation = filterIsInstance<EntryImeiAction.ValidateImeiAction>()
                .flatMapConcat { validateImei(it.imei) }

            val useCases = merge(send, validation)

            // scan emits the seed state before any change, and the filter then drops every state
            // whose isIdle is true. distinctUntilChanged compares states only within this one
            // call. viewModelScope runs on the main dispatcher, which lets this code set
            // stateLiveData.value directly.
            return@with useCases
                .scan(EntryImeiViewState(true)) { previousState, change ->
                    return@scan reducer(previousState, change)
                }
                .filter { !it.isIdle }
                .distinctUntilChanged()
                .onEach { stateLiveData.value = it }
                .launchIn(viewModelScope)
        }
    }
}
