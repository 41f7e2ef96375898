/*
 * Turns operator-list screen actions into view states: loading the operators for the current eSIM
 * selection, or confirming a chosen operator and completing the step. Each action goes through
 * bind, which reads the SELECT_OPERATOR step data from StepUseCase and then calls the list or
 * confirm use case. Every result becomes an OperatorListChange, and a loading change comes first.
 * The reducer folds these changes into OperatorListViewState, which is pushed to stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.operator.fragment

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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectOperatorUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetOperatorListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectOperatorParam
import ru.obmetra.idabonent.domain.usecase.operator.param.GetOperatorListParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.operator.fragment.flow.OperatorListAction
import ru.obmetra.idabonent.presentation.feature.operator.fragment.flow.OperatorListChange
import ru.obmetra.idabonent.presentation.feature.operator.fragment.flow.OperatorListReducer
import ru.obmetra.idabonent.presentation.feature.operator.fragment.flow.OperatorListViewState
import ru.obmetra.idabonent.presentation.utils.extensions.orZero

/**
 * Each bind call starts its own collection in viewModelScope, and it runs until that collection
 * finishes or the scope is cancelled.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class OperatorListViewModel internal constructor(
    private val getOperatorListUseCase: GetOperatorListUseCase,
    private val stepUseCase: StepUseCase,
    private val confirmSelectOperatorUseCase: ConfirmSelectOperatorUseCase,
) : DtkBaseViewModel<OperatorListAction, OperatorListViewState>() {

    // region config
    val reducer = OperatorListReducer()
    // endregion

    // region business
    private fun fetchDataForStep() = stepUseCase
        .getDataForStep(BaseStep.SELECT_OPERATOR)
        .filterIsInstance<BaseStepData.SelectOperatorData>()

    /**
     * An empty result gives EmptyChange with no state attached. A list of two operators gives
     * SuccessChange, which carries both operators and the selection state they were fetched for.
     */
    private fun checkDataOperatorList(
        operators: List<SelectOperatorModel>,
        state: EsimSelectionState
    ): OperatorListChange =
        if (operators.isEmpty()) OperatorListChange.EmptyChange
        else OperatorListChange.SuccessChange(operators, state)

    /**
     * LoadingChange is emitted before the request. A ResponseException becomes an ErrorChange with
     * its display message; any other error an ErrorChange with its own message.
     */
    private fun fetchOperatorList(
        param: GetOperatorListParam,
        state: EsimSelectionState
    ) = getOperatorListUseCase.execute(param).map { operators ->
        checkDataOperatorList(operators, state)
    }.onStart { emit(OperatorListChange.LoadingChange) }
        .catch {
            // The catch sits below map and onStart, so it also covers failures thrown while
            // building the change. After it emits the ErrorChange, this flow ends.
            if (it is ResponseException) emit(OperatorListChange.ErrorChange(it.model.displayErrorMessage))
            else emit(OperatorListChange.ErrorChange(it.message.orEmpty()))
        }

    // region operator
    private fun successConfirmOperatorChange(state: EsimSelectionState) = stepUseCase
        .completeStep(
            BaseStepOutData.SelectOperatorOutData(state)
        ).map<Any?, OperatorListChange> { OperatorListChange.SuccessConfirmChange }

    /**
     * The country and operator ids come from the passed state, which may hold the action's
     * operator rather than the stored one. A missing selection is passed through orZero.
     */
    private fun confirmOperatorTariff(state: EsimSelectionState) = ConfirmSelectOperatorParam(
        idCountry = state.selectedCountry?.id.orZero(),
        idOperator = state.selectedOperator?.id.orZero()
    ).let {
        // The value emitted by the confirm use case is not used. Each emission only triggers
        // completeStep with the same state, and these run one after another.
        confirmSelectOperatorUseCase.execute(it).flatMapConcat {
            // Every emission from completeStep maps to a SuccessConfirmChange with no payload, so
            // the step's output reaches the reducer only as a success signal.
            successConfirmOperatorChange(state)
        }.onStart { emit(OperatorListChange.LoadingChange) }
            .catch {
                // Errors from both the confirm request and completeStep end up here, because
                // completeStep is called inside the flatMapConcat above.
                if (it is ResponseException) emit(OperatorListChange.ErrorChange(it.model.displayErrorMessage))
                else emit(OperatorListChange.ErrorChange(it.message.orEmpty()))
            }
    }
    // endregion

    override fun bind(action: OperatorListAction) {
        // Both branches wrap the same single action, and each keeps only its own action type. Only
        // the branch whose type the action has produces changes.
        merge(
            flowOf(action).filterIsInstance<OperatorListAction.LoadOperatorsAction>().flatMapConcat {
                // If the step data emits more than once, each emission starts a new list request.
                // The requests run in sequence, each with the ids taken from that emission.
                fetchDataForStep().flatMapConcat { stepData ->
                    fetchOperatorList(
                        param = GetOperatorListParam(
                            countryId = stepData.inData.esimSelectionState.selectedCountry?.id.orZero(),
                            regionId = stepData.inData.esimSelectionState.selectedRegion?.id.orZero(),
                        ),
                        state = stepData.inData.esimSelectionState
                    )
                }
            }, flowOf(action).filterIsInstance<OperatorListAction.SelectOperatorAction>().flatMapConcat { selectAction ->
                fetchDataForStep().flatMapConcat { stepData ->
                    val params = stepData.inData.esimSelectionState.copy(
                        selectedOperator = selectAction.selectedOperator
                    )
                    // The copy leaves the stored selection state untouched. Only the confirmed
                    // state, sent through completeStep, carries the new operator forward.
                    confirmOperatorTariff(params)
                }
            }
        ).scan(
            initial = OperatorListViewState(true)
        ) { state, change ->
            reducer(state, change)
        }.filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }
    // endregion
}
