/*
 * Turns a photo-report action into a send request for the point-photo-report step and publishes
 * the resulting view states. bind keeps only the send action and reads the step's input data from
 * stepUseCase. It passes the point id and the photo to sendPhotoReport, whose flow emits loading,
 * success or error changes. The reducer folds those changes into StepPhotoReportViewState, and
 * each state that passes the filters is set on stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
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
import kotlinx.coroutines.flow.catch
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.SendPhotoReportUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.salepoint.param.SendPhotoReportParam
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.flow.StepPhotoReportAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.flow.StepPhotoReportChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.flow.StepPhotoReportReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.flow.StepPhotoReportViewState

@ExperimentalCoroutinesApi
@FlowPreview
class StepPhotoReportViewModel(
    private val stepUseCase: StepUseCase,
    private val sendPhotoReportUseCase: SendPhotoReportUseCase
) : DtkBaseViewModel<StepPhotoReportAction, StepPhotoReportViewState>() {

    /**
     * Used through reducer::invoke in bind, which hands it the previous state and one change and
     * takes the returned state as the next one.
     */
    private val reducer = StepPhotoReportReducer()

    /**
     * Every value the use case emits becomes SuccessChange, so several emissions give several
     * successes; LoadingChange is emitted before the use case's flow is collected.
     */
    private fun sendPhotoReport(param: SendPhotoReportParam) =
        sendPhotoReportUseCase.execute(param)
            .map<Any, StepPhotoReportChange> { StepPhotoReportChange.SuccessChange }
            .onStart { emit(StepPhotoReportChange.LoadingChange) }
            .catch {
                // catch sits after onStart, so a failure anywhere upstream becomes one ErrorChange
                // and ends this flow instead of cancelling the state pipeline in bind.
                val error = when (it) {
                    is NullOrEmptyValueException -> "Photo cannot be empty."
                    is ResponseException -> it.model.displayErrorMessage
                    else -> "An unknown error occurred."
                }
                // Only ResponseException supplies its own text, taken from its model; every other
                // failure maps to one of the two fixed messages.
                emit(StepPhotoReportChange.ErrorChange(error))
            }

    /**
     * Each call starts a new collection in viewModelScope that lasts until the scope is cancelled;
     * actions other than SendPhotoReportAction send nothing.
     */
    override fun bind(action: StepPhotoReportAction) {
        // A point with no id, or no point at all, sends id 0. scan emits the seed state first and
        // then one state per change; states with isIdle set are dropped and consecutive equal
        // states are skipped. viewModelScope runs on the main dispatcher, which LiveData.setValue
        // requires.
        merge(
            flowOf(action)
                .filterIsInstance<StepPhotoReportAction.SendPhotoReportAction>()
                .flatMapConcat { sendPhotoReportAction ->
                    stepUseCase.getDataForStep(SalePointStep.POINT_PHOTO_REPORT)
                        .filterIsInstance<SalePointStepData.PointPhotoReportData>()
                        .map { it.inData }
                        .flatMapConcat { inData ->
                            sendPhotoReport(
                                SendPhotoReportParam(
                                    inData.point?.id ?: 0,
                                    sendPhotoReportAction.photo
                                )
                            )
                        }
                })
            .scan(StepPhotoReportViewState(true), reducer::invoke)
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach(stateLiveData::setValue)
            .launchIn(viewModelScope)
    }

}
