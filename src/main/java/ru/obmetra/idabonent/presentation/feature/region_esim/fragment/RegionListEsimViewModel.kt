/*
 * Turns each screen action into view states for the eSIM region list. A fetch action reads the
 * select-region step data, loads regions for the chosen country and maps the result to loading,
 * empty, success or error changes. A select action looks up operators for the chosen country and
 * region, confirms the operator when there is exactly one, and then completes the step. Both
 * change streams are merged and folded by the reducer into states, which are posted to the live
 * data, and each bind call starts its own collection in viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.region_esim.fragment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectOperatorUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetOperatorListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetRegionListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectOperatorParam
import ru.obmetra.idabonent.domain.usecase.operator.param.GetOperatorListParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetRegionListParam
import ru.obmetra.idabonent.presentation.feature.region_esim.fragment.flow.RegionListEsimAction
import ru.obmetra.idabonent.presentation.feature.region_esim.fragment.flow.RegionListEsimChange
import ru.obmetra.idabonent.presentation.feature.region_esim.fragment.flow.RegionListEsimReducer
import ru.obmetra.idabonent.presentation.feature.region_esim.fragment.flow.RegionListEsimViewState
import ru.obmetra.idabonent.presentation.utils.extensions.orZero

/**
 * The constructor is internal, so the view model can only be built from inside its own module,
 * with the four use cases passed in.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class RegionListEsimViewModel internal constructor(
    private val getRegionListEsimUseCase: GetRegionListUseCase,
    private val stepUseCase: StepUseCase,
    private val getOperatorListUseCase: GetOperatorListUseCase,
    private val confirmSelectOperatorUseCase: ConfirmSelectOperatorUseCase,
) : DtkBaseViewModel<RegionListEsimAction, RegionListEsimViewState>() {

    /**
     * One reducer instance serves every bind call, mapping the previous state and a change to the
     * next state.
     */
    private val reducer: RegionListEsimReducer = RegionListEsimReducer()

    /**
     * Both pipelines start from the same single action and filter by its type, so at most one of
     * them emits changes, and any other action type yields none.
     */
    override fun bind(action: RegionListEsimAction) {

        val allSwitches = flowOf(action)
            .filterIsInstance<RegionListEsimAction.FetchRegionListEsimAction>()
            .flatMapConcat {
                // Only SelectRegionData passes the filter, and any other step data ends the fetch
                // without a change.
                stepUseCase.getDataForStep(BaseStep.SELECT_REGION)
                    .filterIsInstance<BaseStepData.SelectRegionData>()
                    .flatMapConcat { stepData ->
                        val esimSelectionState = stepData.inData.esimSelectionState
                        // idRegion is fixed at 0, and when no country is selected orZero turns the
                        // missing id into idCountry = 0.
                        getRegionListEsimUseCase.execute(
                            GetRegionListParam(
                                idRegion = 0,
                                idCountry = esimSelectionState.selectedCountry?.id.orZero()
                            )
                        )
                            .map {
                                // An empty list becomes a dedicated empty change rather than a
                                // success with no items.
                                if (it.isEmpty()) {
                                    RegionListEsimChange.RegionsLoadedEmptyChange
                                } else {
                                    RegionListEsimChange.RegionsLoadedSuccessChange(
                                        regionsListModel = it,
                                        esimSelectionState = esimSelectionState
                                    )
                                }
                            }
                            .onStart { emit(RegionListEsimChange.LoadingRegionsChange) }
                            .catch {
                                // Any failure produces an error change. ResponseException supplies
                                // its display message; other failures use the exception message.
                                emit(
                                    RegionListEsimChange.RegionsLoadedError(
                                        message = (it as? ResponseException)?.model?.displayErrorMessage
                                            ?: it.message.orEmpty()
                                    )
                                )
                            }
                    }
            }

        // Operator lookup, confirmation and step completion run in sequence, and unlike the fetch
        // no loading change is emitted first.
        val confirmEsimFlow = flowOf(action)
            .filterIsInstance<RegionListEsimAction.SelectRegionAction>()
            .flatMapConcat<RegionListEsimAction.SelectRegionAction, RegionListEsimChange> { selectRegionAction ->
                val esimSelectionState = selectRegionAction.esimSelectionState
                getOperatorListUseCase.execute(
                    GetOperatorListParam(
                        esimSelectionState.selectedCountry?.id.orZero(),
                        esimSelectionState.selectedRegion?.id.orZero()
                    )
                )
                    .flatMapConcat {
                        // A single available operator is confirmed right away before completing the step
                        if (it.size == 1) {
                            // Example: operators [A] has size 1, so A becomes selectedOperator and
                            // its id is sent for confirmation, while zero or two operators skip
                            // confirmation and keep the incoming selection state.
                            val updatedEsimSelectionState =
                                esimSelectionState.copy(selectedOperator = it.firstOrNull())
                            confirmSelectOperatorUseCase.execute(
                                param = ConfirmSelectOperatorParam(
                                    idCountry = updatedEsimSelectionState.selectedCountry?.id.orZero(),
                                    idOperator = updatedEsimSelectionState.selectedOperator?.id.orZero()
                                )
                            ).flatMapConcat {
                                // completeStep runs once per value the confirmation emits, so a
                                // confirmation that completes without emitting never completes the
                                // step.
                                stepUseCase.completeStep(
                                    BaseStepOutData.SelectRegionOutData(
                                        esimSelectionState = updatedEsimSelectionState
                                    )
                                )
                                    .map {
                                        RegionListEsimChange.RegionConfirmChange(updatedEsimSelectionState)
                                    }
                            }
                        } else {
                            stepUseCase.completeStep(
                                BaseStepOutData.SelectRegionOutData(
                                    esimSelectionState = esimSelectionState
                                )
                            )
                                .map {
                                    RegionListEsimChange.RegionConfirmChange(esimSelectionState)
                                }
                        }
                    }
            }
            .catch {
                // This catch sits after the whole chain, so a failure in lookup, confirmation or
                // step completion ends the flow with an error change built as in the fetch branch.
                emit(
                    RegionListEsimChange.RegionsLoadedError(
                        message = (it as? ResponseException)?.model?.displayErrorMessage
                            ?: it.message.orEmpty()
                    )
                )
            }

        // scan starts from a fresh RegionListEsimViewState(true) on every bind, not from the last
        // posted state. States whose isIdle is true are dropped, and equal consecutive states are
        // posted only once.
        merge(
            allSwitches,
            confirmEsimFlow
        )
            .scan(RegionListEsimViewState(true)) { state, change ->
                reducer.invoke(state, change)
            }
            .filter { viewState ->
                !viewState.isIdle
            }
            .distinctUntilChanged()
            .onEach { viewState ->
                stateLiveData.value = viewState
            }
            .launchIn(viewModelScope)
    }

}
