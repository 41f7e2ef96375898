/*
 * Turns each sale-point detail action into a stream of changes, folds them into a view state with
 * the reducer, and publishes each non-idle state to the LiveData. bind merges five builder flows.
 * Each starts from the same single action, and each passes on only its own action subtype. Loading
 * reads the POINT_DETAIL step data. Schedule, photo report and remaining SIM actions each complete
 * the step with out data whose flags differ. An update first builds a param from the current point
 * and the edited fields, then runs the update use case and completes the step with its result.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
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
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UpdateSalePointDataUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.representer.DayPointModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.model.representer.ScheduleModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.UpdateSalePointDataParam
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow.PointDetailViewState

/**
 * The opt-in annotations cover the preview and experimental flow operators used by the builders
 * below.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class PointDetailViewModel(
    private val updateSalePointDataUseCase: UpdateSalePointDataUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<PointDetailAction, PointDetailViewState>() {

    /**
     * One reducer instance serves every bind call, and scan invokes it with the previous state and
     * each incoming change.
     */
    private val reducer = PointDetailReducer()

    /**
     * Each call launches a new collection in viewModelScope, so its state starts again from
     * PointDetailViewState(true) rather than from the last published one. scan emits that initial
     * state first, then one reduced state per change, and the isIdle filter decides which of them
     * reach stateLiveData.
     */
    override fun bind(action: PointDetailAction) {
        merge(
                buildFlowGetDetailPoint(action),
                buildFlowChangeSchedulePoint(action),
                buildFlowUpdatePoint(action),
                buildFlowPhotoReport(action),
                buildFlowRemainingSim(action)
        )
                .scan(PointDetailViewState(true)) { state, change -> reducer(state, change) }
                // idle states are not pushed to the view
                .filter { state -> !state.isIdle }
                .onEach { state -> stateLiveData.value = state }
                .launchIn(viewModelScope)
    }

    /**
     * Every point emitted by the step data becomes one GetDetailPointChange, and an action of any
     * other subtype yields an empty flow here.
     */
    private fun buildFlowGetDetailPoint(action: PointDetailAction): Flow<PointDetailChange> = flowOf(action)
            .filterIsInstance<PointDetailAction.GetDetailPointAction>()
            .flatMapConcat { fetchDetailPoint() }
            .map { point -> PointDetailChange.GetDetailPointChange(point) }

    /**
     * A null model gives a null days list in the ScheduleModel. Day types are uppercased here,
     * while parseDataToUpdateParam passes them through unchanged.
     */
    private fun buildFlowChangeSchedulePoint(action: PointDetailAction): Flow<PointDetailChange> = flowOf(action)
            .filterIsInstance<PointDetailAction.ChangeScheduleAction>()
            .map { scheduleAction ->
                val days = scheduleAction.model?.map { field ->
                    DayPointModel(
                            field.type.uppercase(),
                            field.startTime,
                            field.endTime
                    )
                }
                // Only the first flag is set, which tells this out data apart from the update,
                // photo report and SIM out data, which set the second, third and fourth flags.
                SalePointOutData.PointDetailOutData(
                        true,
                        false,
                        false,
                        false,
                        ScheduleModel(scheduleAction.salesPointId, days)
                )
            }
            .flatMapConcat { outData -> sendChangeScheduleChange(outData) }

    /**
     * A null model is dropped by filterNotNull, so such an action emits no change at all, not even
     * the loading state.
     */
    private fun buildFlowUpdatePoint(action: PointDetailAction): Flow<PointDetailChange> = flowOf(action)
            .filterIsInstance<PointDetailAction.UpdatePointAction>()
            .map { updateAction -> updateAction.model }
            .filterNotNull()
            .flatMapConcat { fields -> parseDataToUpdateParam(fields) }
            .flatMapConcat { param -> updatePointChange(param) }

    private fun buildFlowPhotoReport(action: PointDetailAction): Flow<PointDetailChange> = flowOf(action)
            .filterIsInstance<PointDetailAction.PhotoReportAction>()
            .flatMapConcat { photoAction -> photoReportChange(photoAction.model) }

    private fun buildFlowRemainingSim(action: PointDetailAction): Flow<PointDetailChange> = flowOf(action)
            .filterIsInstance<PointDetailAction.RemainingSimAction>()
            .flatMapConcat { simAction -> remainingSimChange(simAction.model) }

    /**
     * Emits nothing when the step yields data of another type or a null model, so callers chained
     * on it produce no change in those cases.
     */
    internal fun fetchDetailPoint(): Flow<SalePointModel> = stepUseCase
            .getDataForStep(SalePointStep.POINT_DETAIL)
            .filterIsInstance<SalePointStepData.PointDetailData>()
            .map { data -> data.inData.model }
            .filterNotNull()

    /**
     * The id comes from the current point, the status from the first STATUS_POINT field (0 if
     * there is none), and the days from the first SCHEDULE_POINT field (an empty list if there is
     * none). For example, fields holding only a schedule with two days give a param with the point
     * id, status 0 and two DayPointModel entries.
     */
    internal fun parseDataToUpdateParam(fields: List<PointFieldModel>): Flow<UpdateSalePointDataParam> = fetchDetailPoint()
            .map { point ->
                UpdateSalePointDataParam(
                        point.id,
                        fields.firstOrNull { it.type == PointFieldModel.TypeDataModel.STATUS_POINT }?.status ?: 0,
                        fields.firstOrNull { it.type == PointFieldModel.TypeDataModel.SCHEDULE_POINT }?.schedule
                                ?.map { DayPointModel(it.type, it.startTime, it.endTime) } ?: listOf()
                )
            }

    /**
     * onStart pushes Loading before the update runs; catch turns any error of the update or the
     * step completion into an Error change instead of ending the merged flow.
     */
    internal fun updatePointChange(param: UpdateSalePointDataParam): Flow<PointDetailChange> = updateSalePointDataUseCase
            .execute(param)
            .flatMapConcat { point -> completeStepChange(point) }
            .onStart { emit(PointDetailChange.LoadingChange) }
            .catch { error ->
                if (error is ResponseException) emit(PointDetailChange.ErrorChange(error.model.displayErrorMessage))
                else emit(PointDetailChange.ErrorChange(error.message.orEmpty()))
            }

    /**
     * The step-complete result is idle and filtered out in bind, so success pushes no new state.
     */
    internal fun completeStepChange(point: SalePointModel?): Flow<PointDetailChange> = stepUseCase
            .completeStep(SalePointOutData.PointDetailOutData(false, true, false, false, null, point))
            .map { PointDetailChange.CompleteStepChange }

    /**
     * The third flag marks a photo report, and the point is passed through as given, null
     * included.
     */
    internal fun photoReportChange(point: SalePointModel?): Flow<PointDetailChange> = stepUseCase
            .completeStep(SalePointOutData.PointDetailOutData(false, false, true, false, null, point))
            .map { PointDetailChange.CompleteStepChange }

    /**
     * The fourth flag marks the remaining SIM request, and otherwise it matches photoReportChange.
     */
    internal fun remainingSimChange(point: SalePointModel?): Flow<PointDetailChange> = stepUseCase
            .completeStep(SalePointOutData.PointDetailOutData(false, false, false, true, null, point))
            .map { PointDetailChange.CompleteStepChange }

    /**
     * Completes the step with the out data exactly as buildFlowChangeSchedulePoint built it, maps
     * the result to the idle CompleteStepChange, and shows no loading state for this path.
     */
    internal fun sendChangeScheduleChange(outData: SalePointOutData.PointDetailOutData): Flow<PointDetailChange> = stepUseCase
            .completeStep(outData)
            .map { PointDetailChange.CompleteStepChange }

}
