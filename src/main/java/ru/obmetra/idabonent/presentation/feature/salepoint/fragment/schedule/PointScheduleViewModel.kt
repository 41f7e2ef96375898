/*
 * Turns sales-point schedule actions into view states for the screen. Each bind call wraps one
 * action in a flow and sends it to one of two paths: loading the schedule stored for the
 * POINT_SCHEDULE step, or saving an edited schedule. The resulting changes are folded through
 * PointScheduleReducer from an idle starting state, and each non-idle, changed state is written to
 * stateLiveData. Saving sends only working days, emits a loading change before the use case runs
 * and turns any failure into an error change. Every bind call runs as its own collection in
 * viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule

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
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UpdateSalePointScheduleUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.representer.DayPointModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.UpdateSalePointScheduleParam
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.SalePointUtils
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.flow.PointScheduleAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.flow.PointScheduleChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.flow.PointScheduleReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.flow.PointScheduleViewState
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleFieldModel

@ExperimentalCoroutinesApi
@FlowPreview
class PointScheduleViewModel
    constructor(
        private val stepUseCase: StepUseCase,
        private val updateSalePointScheduleUseCase: UpdateSalePointScheduleUseCase,
    ) : DtkBaseViewModel<PointScheduleAction, PointScheduleViewState>() {
        // A single reducer instance serves every bind call; it takes the previous state and one
        // change and returns the next state.
        private val reducer: PointScheduleReducer = PointScheduleReducer()

        // Emits one change for each PointScheduleData item the step use case produces, and drops
        // other step data types. A null model gives a ScheduleData with a null salesPointId, and
        // buildScheduleModel then receives null for the schedule.
        private fun fetchChangeSchedule(): Flow<PointScheduleChange.GetChangeScheduleChange> =
            stepUseCase.getDataForStep(SalePointStep.POINT_SCHEDULE)
                .filterIsInstance<SalePointStepData.PointScheduleData>()
                .map { it.inData }
                .map { data ->
                    PointScheduleChange.GetChangeScheduleChange(
                        ScheduleData(
                            data.model?.salesPointId,
                            SalePointUtils.buildScheduleModel(data.model?.schedule),
                        ),
                    )
                }

        // The request is wrapped in a single-value flow so it can be chained with flatMapConcat.
        // Days whose isWork is false are left out, so a week with five working days gives five
        // DayPointModel entries, each holding that day's type, start time and end time.
        private fun parseDataToUpdateParam(
            salesPointId: Int,
            list: List<ScheduleFieldModel>,
        ): Flow<UpdateSalePointScheduleParam> =
            flowOf(
                UpdateSalePointScheduleParam(
                    salesPointId,
                    list.filter(ScheduleFieldModel::isWork)
                        .map { model ->
                            DayPointModel(
                                model.type,
                                model.startTime,
                                model.endTime,
                            )
                        },
                ),
            )

        // Emits LoadingChange before the use case runs, then one UpdateSuccessChange per result.
        // That change is built from the returned schedule only, with no sales point id. If the use
        // case flow or the mapping throws, catch emits one UpdateErrorChange and the flow
        // completes.
        private fun updateSchedule(param: UpdateSalePointScheduleParam): Flow<PointScheduleChange> =
            updateSalePointScheduleUseCase
                .execute(param)
                .map { model ->
                    val scheduleData =
                        ScheduleData(
                            schedule = SalePointUtils.buildScheduleModel(model.schedule),
                        )
                    // The cast widens the element type to PointScheduleChange, so onStart and
                    // catch can emit the loading and error changes into the same flow.
                    PointScheduleChange.UpdateSuccessChange(
                        scheduleData,
                    ) as PointScheduleChange
                }
                .onStart { emit(PointScheduleChange.LoadingChange) }
                .catch { error ->
                    if (error is ResponseException) {
                        // The server-provided display message from the exception model is shown as
                        // it stands.
                        emit(PointScheduleChange.UpdateErrorChange(error.model.displayErrorMessage))
                    } else {
                        // Any exception other than ResponseException gets this fixed text.
                        emit(PointScheduleChange.UpdateErrorChange("Unknown error"))
                    }
                }

        // Without a sales point id the schedule is passed on as is, without saving it.
        private fun buildFlowUpdateSchedule(
            action: PointScheduleAction.UpdateScheduleAction,
        ): Flow<PointScheduleChange> =
            action.model.salesPointId?.let { salesPointId ->
                parseDataToUpdateParam(salesPointId, action.model.schedule)
                    .flatMapConcat(::updateSchedule)
            } ?: run {
                // Here the edited model itself becomes the success change, still holding its null
                // id and every day, non-working ones included. No loading change is emitted.
                flowOf(
                    PointScheduleChange.UpdateSuccessChange(
                        action.model,
                    ),
                )
            }

        // At most one merged branch lets the action through filterIsInstance. An action of any
        // other type gives no change, so only the seed appears and is then filtered out. scan
        // emits its idle seed first, and the filter drops it along with any reduced state still
        // marked idle. distinctUntilChanged skips a state equal to the one just published. The
        // seed is rebuilt on every call, so the reducer never sees states from an earlier bind.
        override fun bind(action: PointScheduleAction) {
            merge(
                flowOf(value = action)
                    .filterIsInstance<PointScheduleAction.GetChangeScheduleAction>()
                    .flatMapConcat { fetchChangeSchedule() },
                flowOf(value = action)
                    .filterIsInstance<PointScheduleAction.UpdateScheduleAction>()
                    .flatMapConcat { actionData -> buildFlowUpdateSchedule(action = actionData) },
            ).scan(
                initial =
                    PointScheduleViewState(
                        isIdle = true,
                    ),
            ) { state, change ->
                reducer(state, change)
            }.filter { !it.isIdle }.distinctUntilChanged()
                .onEach { state ->
                    stateLiveData.value = state
                }.launchIn(viewModelScope)
        }
    }
