/*
 * Runs the compliance step of activation as an MVI view model. Each bound action becomes a flow of
 * changes, which the reducer folds into view states published through stateLiveData. A load action
 * fetches document texts and extracts the compliance body and its options. A completion action
 * reads the draft activation model for the compliance step, confirms the signature with the chosen
 * options, then marks the step complete. Both paths emit a loading change first and turn failures
 * into an error change carrying a display message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetComplianceTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel
import ru.obmetra.idabonent.domain.model.common.IdentifiersTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.param.DataFromComplianceParam
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.flow.ComplianceAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.flow.ComplianceChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.flow.ComplianceReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.flow.ComplianceViewState

@ExperimentalCoroutinesApi
@FlowPreview
class ComplianceViewModel(
    private val getComplianceTextUseCase: GetComplianceTextUseCase,
    private val confirmUserSignatureInteractor: FakeConfirmUserSignatureInteractor,
    private val stepUseCase: StepUseCase,
) : DtkBaseViewModel<ComplianceAction, ComplianceViewState>() {

    /**
     * Folds the previous state and one change into the next state inside bind's scan.
     */
    private val reducer = ComplianceReducer()

    /**
     * Every call launches its own collection in viewModelScope, seeded with a fresh idle state, so
     * states from one action do not build on those produced by an earlier action.
     */
    override fun bind(action: ComplianceAction) {
        // flowOf plus filterIsInstance leave this branch empty unless the action is a load action.
        // The completion branch below works the same way, so only one branch emits per call.
        val loadResults = flowOf(action)
            .filterIsInstance<ComplianceAction.LoadComplianceAction>()
            .flatMapConcat { fetchCompliance() }

        val completedResults = flowOf(action)
            .filterIsInstance<ComplianceAction.SendCompletedStepActon>()
            .flatMapConcat { getDataFromDraft(action = it) }
            .flatMapConcat { completeStep(param = it) }

        // scan emits its idle seed first and filterNot drops it along with any other idle state.
        // distinctUntilChanged keeps an unchanged state from being posted to stateLiveData again.
        merge(loadResults, completedResults)
            .scan(ComplianceViewState(isIdle = true)) { state, change ->
                reducer(state, change)
            }
            .filterNot { it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    private fun completeStep(param: DataFromComplianceParam): Flow<ComplianceChange> {
        // Passed as additionalCondition: an enabled payment screen gives false, a disabled one
        // gives true.
        val isDisabledPaymentScreen = !param.model.flow.isEnabledPaymentScreen

        // Each activation model the interactor emits is rebuilt into a param with the original
        // options and completed as the compliance step. Every value the step completion emits
        // becomes one CompletedStepChange, and the catch below also covers failures from the
        // interactor and stepUseCase.
        return confirmUserSignatureInteractor.execute(
            param = FakeUserSignatureParam(
                model = param.model,
                additionalCondition = isDisabledPaymentScreen,
                option = param.options,
            )
        )
            .flatMapConcat { activationModel ->
                val updateParam = DataFromComplianceParam(
                    options = param.options,
                    model = activationModel,
                )
                stepUseCase.completeStep(BaseStepOutData.ComplianceOutData(updateParam))
            }
            .map { ComplianceChange.CompletedStepChange }
            // Widen the element type so loading and error changes can be emitted below
            .transform { emit(it as ComplianceChange) }
            .onStart { emit(ComplianceChange.LoadingComplianceChange) }
            .catch { error ->
                if (error is ResponseException) {
                    // ResponseException carries its own display message; any other failure is
                    // reported with the exception's message.
                    emit(ComplianceChange.ErrorChange(error.model.displayErrorMessage))
                } else {
                    emit(ComplianceChange.ErrorChange(error.localizedMessage.orEmpty()))
                }
            }
    }

    /**
     * Uses the first OPTIONS_TEXT entry's value as the body and the first OPTIONS entry's options;
     * entries of other types and later duplicates are ignored.
     */
    private fun buildSuccessComplianceResult(
        list: List<DocumentTextModel>,
    ): ComplianceChange {
        // first() throws if no OPTIONS_TEXT entry exists; fetchCompliance catches that and emits
        // an error change for it.
        val complianceText = list
            .filter { it.idType == IdentifiersTypeModel.OPTIONS_TEXT }
            .map { it.value }
            .first()

        // As with the text, a list without any OPTIONS entry makes first() throw, which
        // fetchCompliance turns into an error change.
        val options = list
            .filter { it.idType == IdentifiersTypeModel.OPTIONS }
            .map { it.options }
            .first()

        return ComplianceChange.SuccessComplianceChange(
            body = complianceText,
            options = options,
        )
    }

    /**
     * Emits a loading change before the use case runs, then one success change per list the use
     * case emits. catch sits after map, so exceptions from buildSuccessComplianceResult become
     * error changes too, and the flow ends after the first error.
     */
    private fun fetchCompliance(): Flow<ComplianceChange> {
        return getComplianceTextUseCase.execute()
            .map { buildSuccessComplianceResult(it) }
            .onStart { emit(ComplianceChange.LoadingComplianceChange) }
            .catch { error ->
                if (error is ResponseException) {
                    emit(ComplianceChange.ErrorChange(error.model.displayErrorMessage))
                } else {
                    emit(ComplianceChange.ErrorChange(error.localizedMessage.orEmpty()))
                }
            }
    }

    /**
     * Reads the stored compliance step data and pairs its activation model with the options
     * carried by the action. Elements that are not ComplianceData, or whose activation model is
     * null, are dropped; then completeStep never runs and no state reaches the view.
     */
    private fun getDataFromDraft(action: ComplianceAction.SendCompletedStepActon): Flow<DataFromComplianceParam> {
        val options = action.options
        return stepUseCase.getDataForStep(BaseStep.COMPLIANCE)
            .filterIsInstance<BaseStepData.ComplianceData>()
            .map { it.inData.activationModel }
            .filterNotNull()
            .map {
                DataFromComplianceParam(
                    options = options,
                    model = it,
                )
            }
    }
}
