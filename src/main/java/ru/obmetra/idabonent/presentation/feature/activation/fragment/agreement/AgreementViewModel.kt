/*
 * Turns each bound action into a stream of changes: loading the agreement reads its text and
 * title, while sending the completed step fetches the current activation and completes the step
 * with it. The changes are folded by the reducer into view states, starting from a loading state.
 * Idle and repeated states are dropped, and the rest are written to stateLiveData. Each bind call
 * launches its own collection, and the returned job is not kept.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement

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
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetAgreementTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.common.IdentifiersTypeModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow.AgreementAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow.AgreementChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow.AgreementReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow.AgreementViewState

/**
 * [AgreementViewModel] - класс управления состоянием фрагмента
 */
@ExperimentalCoroutinesApi
@FlowPreview
class AgreementViewModel(
    private val getAgreementTextUseCase: GetAgreementTextUseCase,
    private val getActivationUseCase: GetActivationUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<AgreementAction, AgreementViewState>() {

    /**
     * Used only inside bind's scan to compute each next state from the current state and a change.
     */
    private val reducer = AgreementReducer()

    /**
     * [fetchAgreement] - получение контента соглашения
     */
    private fun fetchAgreement() = getAgreementTextUseCase.execute().flatMapConcat { response ->
        val agreement = response.find { it.idType == IdentifiersTypeModel.AGREEMENT }?.value.orEmpty()
        // Missing entries become empty strings through orEmpty. If several entries share a type,
        // find takes the first.
        val title = response.find { it.idType == IdentifiersTypeModel.TITLE_AGREEMENT }?.value.orEmpty()
        // Both blank skips showing the agreement and goes straight to completing the step. A blank
        // title with agreement "X" gives SuccessAgreementChange("X"). A title "T" with a blank
        // agreement still gives SuccessAgreementAndTitleChange("T", "").
        if (agreement.isBlank() && title.isBlank()) fetchStateActivation()
        else if (title.isBlank()) flowOf(AgreementChange.SuccessAgreementChange(agreement))
        else flowOf(AgreementChange.SuccessAgreementAndTitleChange(title, agreement))
    }.onStart {
        // Emitted before the request, so loading shows even on the fallback path, which emits its
        // own LoadingChange as well.
        emit(AgreementChange.LoadingChange)
    }.catch { throwable ->
        if (throwable is ResponseException) {
            // ResponseException becomes an error change with its display message. Any other
            // throwable becomes an error change with its own message.
            emit(AgreementChange.ErrorChange(throwable.model.displayErrorMessage))
        } else {
            // A throwable with no message yields an error change with empty text.
            emit(AgreementChange.ErrorChange(throwable.message.orEmpty()))
        }
    }


    /**
     * [fetchStateActivation] - отправка запроса на получение информации текущей активации
     * */
    fun fetchStateActivation() = getActivationUseCase.execute()
        .flatMapConcat {
            // The fetched activation is passed on as the agreement step's output data.
            val outData = BaseStepOutData.AgreementOutData(it)
            // The explicit type arguments make the flow's type AgreementChange, so onStart and
            // catch below can emit other changes.
            stepUseCase.completeStep(outData).map<Unit, AgreementChange> { AgreementChange.CompletedStepChange }
        }.onStart {
            emit(AgreementChange.LoadingChange)
        }.catch { throwable ->
            if (throwable is ResponseException) {
                emit(AgreementChange.ErrorChange(throwable.model.displayErrorMessage))
            } else {
                emit(AgreementChange.ErrorChange(throwable.message.orEmpty()))
            }
        }


    /**
     * Each action is fed to both branches, and only the branch whose type matches produces
     * changes. scan emits its initial loading state first, and then one state per change.
     * distinctUntilChanged avoids writing equal states to LiveData again. Collection runs in
     * viewModelScope on the main dispatcher, which is where setting value must happen.
     */
    override fun bind(action: AgreementAction) {
        merge(
            flowOf(action).filterIsInstance<AgreementAction.LoadAgreementAction>()
                .flatMapConcat { fetchAgreement() },
            flowOf(action).filterIsInstance<AgreementAction.SendCompletedStepAction>()
                .flatMapConcat { fetchStateActivation() },
        ).scan(AgreementViewState(isLoadingAgreementState = true)) { state, change ->
            reducer.invoke(state, change)
        }.filter { state ->
            !state.isIdle
        }.distinctUntilChanged().onEach { state ->
            stateLiveData.value = state
        }.launchIn(viewModelScope)
    }

}
