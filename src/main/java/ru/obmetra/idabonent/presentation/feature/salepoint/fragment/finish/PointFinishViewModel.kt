/*
 * Turns each PointFinishAction into view states: a GetCountAndNameAction asks StepUseCase for the
 * POINT_FINISH step data, maps it to the point owner's name and barcode count, and folds that
 * change through the reducer onto a starting state. Idle states are filtered out, repeated states
 * are dropped, and the rest go to stateLiveData on viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish.flow.PointFinishAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish.flow.PointFinishChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish.flow.PointFinishReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish.flow.PointFinishViewState

@ExperimentalCoroutinesApi
@FlowPreview
class PointFinishViewModel(
	private val stepUseCase: StepUseCase
) : DtkBaseViewModel<PointFinishAction, PointFinishViewState>() {

	/**
	 * One reducer instance serves every bind call.
	 */
	private val reducer = PointFinishReducer()

	override fun bind(action: PointFinishAction) {

		// Each call wraps its single action in a fresh flow, so scan restarts from the starting
		// state and states from earlier calls are not carried over.
		flowOf(action)
			.buildFlowGetCountAndName()
			.scan(PointFinishViewState(true)) { state, change ->
				reducer(state, change)
			}
			// the initial idle state is not published
			.filter { state -> !state.isIdle }
			.distinctUntilChanged()
			.onEach { state ->
				stateLiveData.value = state
			}
			.launchIn(viewModelScope)
	}

	private fun Flow<PointFinishAction>.buildFlowGetCountAndName(): Flow<PointFinishChange> {
		return this
			.filterIsInstance<PointFinishAction.GetCountAndNameAction>()
			.flatMapConcat {
				fetchCountAndNameChange()
			}
	}

	/**
	 * A missing point gives an empty name; emitted items other than PointFinishData are dropped.
	 */
	private fun fetchCountAndNameChange(): Flow<PointFinishChange> =
		stepUseCase
			.getDataForStep(SalePointStep.POINT_FINISH)
			.filterIsInstance<SalePointStepData.PointFinishData>()
			.map { data -> data.inData }
			.map { inData ->
				PointFinishChange.GetCountAndNameChange(
					inData.point?.ownerName.orEmpty(),
					inData.barcodes.size
				)
			}
}
