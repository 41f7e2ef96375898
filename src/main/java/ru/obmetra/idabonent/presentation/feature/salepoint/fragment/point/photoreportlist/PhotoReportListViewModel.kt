package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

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
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan

import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.DeleteSalesPointPhotoUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetPhotoReportUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepData
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.usecase.salepoint.param.DeleteSalesPointPhotoParam
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetPhotoReportParam
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListViewState

/**
 * FlowPreview is required because flatMapConcat is a preview API.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class PhotoReportListViewModel(
    private val stepUseCase: StepUseCase,
    private val getPhotoReportUseCase: GetPhotoReportUseCase,
    private val deleteSalesPointPhotoUseCase: DeleteSalesPointPhotoUseCase
) : DtkBaseViewModel<PhotoReportListAction, PhotoReportListViewState>() {

    /**
     * Stays 0 until a report load or a photo step sets it, and deletePhoto sends whatever value it
     * holds then.
     */
    private var currentSalesPointId = 0

    private val reducer = PhotoReportListReducer()

    override fun bind(action: PhotoReportListAction) {
        // Each call builds a fresh pipeline from one action and starts a new collection in
        // viewModelScope. Only the branch whose type matches the action emits; the other two
        // finish empty. The scan seed is a new idle state, so reducer state does not carry over
        // between bind calls.
        merge(
            buildFlowGetPhotoReport(action),
            buildFlowTakePhoto(action),
            buildFlowDeletePhoto(action)
        )
            .scan(PhotoReportListViewState(isIdle = true)) { previousState, partialChange ->
                reducer.invoke(previousState, partialChange)
            }
            // the initial idle state is not published
            .filter { viewState -> !viewState.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    private fun buildFlowGetPhotoReport(action: PhotoReportListAction): Flow<PhotoReportListChange> =
        flowOf(action)
            .filterIsInstance<PhotoReportListAction.GetPhotoReportAction>()
            .flatMapConcat {
                // Stored before the fetch so that a later delete targets the sales point that was
                // last loaded.
                currentSalesPointId = it.salesPointId
                fetchPhotoReport(GetPhotoReportParam(it.salesPointId))
            }

    private fun buildFlowTakePhoto(action: PhotoReportListAction): Flow<PhotoReportListChange> =
        flowOf(action)
            .filterIsInstance<PhotoReportListAction.TakePhotoAction>()
            .flatMapConcat { takePhotoChange() }

    private fun buildFlowDeletePhoto(action: PhotoReportListAction): Flow<PhotoReportListChange> =
        flowOf(action)
            .filterIsInstance<PhotoReportListAction.DeletePhotoAction>()
            .flatMapConcat { deletePhoto(it.photoId) }

    private fun deletePhoto(photoId: Int): Flow<PhotoReportListChange> =
        deleteSalesPointPhotoUseCase.execute(DeleteSalesPointPhotoParam(currentSalesPointId, photoId))
            .flatMapConcat {
                // Every value from the delete use case becomes one OnSuccessDeleted change, and
                // the value itself is dropped.
                flowOf<PhotoReportListChange>(PhotoReportListChange.DeletePhotoState.Success.OnSuccessDeleted)
            }
            .onStart<PhotoReportListChange> {
                // Loading is emitted before the delete request starts. The catch below turns a
                // failure into Error, whose message may be null.
                emit(PhotoReportListChange.DeletePhotoState.Loading)
            }.catch {
                emit(PhotoReportListChange.DeletePhotoState.Error(it.message))
            }.onCompletion {
                handleDefaultThrowable(it) {
                    emit(PhotoReportListChange.DeletePhotoState.Error(it.message))
                }
            }

    private fun fetchPhotoReport(param: GetPhotoReportParam): Flow<PhotoReportListChange> =
        getPhotoReportUseCase.execute(param)
            .map<Any?, PhotoReportListChange> { PhotoReportListChange.GetPhotoReportState.Success(it) }
            .onStart {
                emit(PhotoReportListChange.GetPhotoReportState.Loading)
            }.catch {
                emit(PhotoReportListChange.GetPhotoReportState.Error(it.message))
            }

    // a photo taken on the photo report step triggers a reload of the report
    private fun takePhotoChange(): Flow<PhotoReportListChange> =
        stepUseCase.getDataForStep(SalePointStep.POINT_PHOTO_REPORT_LIST)
            .filterIsInstance<StepData.SalePointPhotoData>()
            .map { it.salesPointId }
            .flatMapConcat { salesPointId ->
                currentSalesPointId = salesPointId
                // Every photo event starts a reload. flatMapConcat lets one reload finish before
                // the next event is handled.
                fetchPhotoReport(GetPhotoReportParam(salesPointId))
            }
}
