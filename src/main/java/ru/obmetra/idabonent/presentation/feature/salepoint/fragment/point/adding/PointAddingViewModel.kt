/*
 * Turns each action from the add-sale-point screen into a view state posted to stateLiveData.
 * Validation actions are checked locally against the form fields, while schedule and complete
 * actions are sent to stepUseCase.completeStep. Every resulting change is folded by the reducer.
 * Each bind call builds its own one-action pipeline and launches it in viewModelScope, so a slow
 * step call does not hold back later actions.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding

import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan

import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.representer.DayPointModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.model.representer.ScheduleModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.flow.PointAddingAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.flow.PointAddingChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.flow.PointAddingReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.flow.PointAddingViewState
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

@FlowPreview
@ExperimentalCoroutinesApi
internal class PointAddingViewModel(
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<PointAddingAction, PointAddingViewState>() {

    private val reducer: PointAddingReducer =
        PointAddingReducer()

    /**
     * Only one of the three filterIsInstance branches lets the action through; the other two
     * finish without emitting.
     */
    override fun bind(action: PointAddingAction) {

        val validationChangeFlow = flowOf(action)
            .filterIsInstance<PointAddingAction.ValidationAction>()
            .map { processValidationChange(it.model) }

        val changeScheduleChangeFlow = flowOf(action)
            .filterIsInstance<PointAddingAction.ChangeScheduleAction>()
            .map { scheduleAction ->
                scheduleAction.model?.map {
                    // Day types are uppercased here but not in parseDataToCreateParam. A null
                    // schedule on the action stays null and reaches the use case as a null
                    // schedule.
                    DayPointModel(it.type.uppercase(), it.startTime, it.endTime)
                }
            }
            .flatMapConcat {
                sendChangeScheduleChange(it)
            }

        val completeChangeFlow = flowOf(action)
            .filterIsInstance<PointAddingAction.CompleteAction>()
            .map { parseDataToCreateParam(it.model) }
            .flatMapConcat {
                verificationPointChange(it)
            }

        // scan starts from a fresh idle state on every bind, so the reducer never sees the
        // previously posted state. The idle seed is emitted first and is filtered out, so only
        // reducer results reach LiveData.
        merge(
            validationChangeFlow,
            changeScheduleChangeFlow,
            completeChangeFlow
        ).scan(PointAddingViewState(isIdle = true), reducer::invoke)
            .filter { !it.isIdle }
            .onEach {
                stateLiveData.value = it
            }
            .launchIn(viewModelScope)
    }

    private fun processValidationChange(model: List<PointFieldModel>): PointAddingChange {
        // The result starts as valid, and any failing field switches it to invalid. The loop has
        // no early exit, so later fields cannot switch it back.
        var result: PointAddingChange = PointAddingChange.ValidationChange
        model.forEach {
            when (it.type) {
                // A schedule field is judged only by whether it has entries; its value is not
                // checked.
                PointFieldModel.TypeDataModel.SCHEDULE_POINT -> {
                    // a missing schedule counts as an empty one
                    if (it.schedule.orEmpty().isEmpty()) {
                        result = PointAddingChange.NotValidationChange
                    }
                }

                else -> {
                    // Whitespace counts as empty. A required NAME field holding "  " trims to ""
                    // and makes the form invalid, while blank optional fields pass.
                    if (it.isRequired && it.value.trim().isEmpty()) {
                        result = PointAddingChange.NotValidationChange
                    }
                }
            }
        }

        return result
    }

    private fun parseDataToCreateParam(model: List<PointFieldModel>): SalePointModel {
        // A missing field becomes an empty string. If a type appears twice, only the first
        // occurrence is used.
        val phone: String = model.firstOrNull {
            it.type == PointFieldModel.TypeDataModel.PHONE
        }?.value ?: ""

        val email: String = model.firstOrNull {
            it.type == PointFieldModel.TypeDataModel.EMAIL
        }?.value ?: ""

        val namePoint: String = model.firstOrNull {
            it.type == PointFieldModel.TypeDataModel.NAME_POINT
        }?.value ?: ""

        val name: String = model.firstOrNull {
            it.type == PointFieldModel.TypeDataModel.NAME
        }?.value ?: ""

        val addressPoint: String = model.firstOrNull {
            it.type == PointFieldModel.TypeDataModel.ADDRESS_POINT
        }?.value ?: ""

        // The photo is null when there is no image field or that field has no file.
        val avatarFile: File? = model.firstOrNull {
            it.type == PointFieldModel.TypeDataModel.IMAGE_POINT
        }?.file

        val schedule: List<DayPointModel> = model.firstOrNull {
            it.type == PointFieldModel.TypeDataModel.SCHEDULE_POINT
        }?.schedule?.map {
            DayPointModel(it.type, it.startTime, it.endTime)
        } ?: emptyList()

        return SalePointModel(
            title = namePoint,
            ownerName = name,
            phone = phone,
            address = addressPoint,
            email = email,
            photoFile = avatarFile,
            schedule = schedule
        )
    }

    /**
     * Every emission of the step flow is reported as CompleteStepChange, and the emitted value
     * itself is ignored.
     */
    private fun sendChangeScheduleChange(schedule: List<DayPointModel>?): Flow<PointAddingChange> =
        stepUseCase.completeStep(SalePointOutData.PointAddingScheduleOutData(ScheduleModel(
            schedule = schedule
        ))).map { PointAddingChange.CompleteStepChange }

    /**
     * Sends the whole assembled point as one step result. Each emission from completeStep becomes
     * a CompleteStepChange for the reducer.
     */
    private fun verificationPointChange(model: SalePointModel): Flow<PointAddingChange> =
        stepUseCase.completeStep(SalePointOutData.PointAddingOutData(model))
            .map { PointAddingChange.CompleteStepChange }
}
