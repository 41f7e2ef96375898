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
    internal val stepUseCase: StepUseCase,
    private val getPhotoReportUseCase: GetPhotoReportUseCase,
    private val deleteSalesPointPhotoUseCase: DeleteSalesPointPhotoUseCase
) : DtkBaseViewModel<PhotoReportListAction, PhotoReportListViewState>() {

    /**
     * Stays 0 until a report load or a photo step sets it, and deletePhoto sends whatever value it
     * holds then.
     */
    internal var currentSalesPointId = 0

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
            // The sale point id is stored before the fetch so that a later delete targets the
            // sales point that was last loaded.
            .flatMapConcat(PhotoReportActionHandler(this))
            .map { it as PhotoReportListChange }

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
                // Every value from the delete use case becomes one DeletePhotoSuccess change, and
                // the value itself is dropped.
                DeletePhotoSuccessHandler()(Unit)
            }
            .onStart<PhotoReportListChange> {
                // Loading is emitted before the delete request starts. The catch below turns a
                // failure into an error change.
                DeletePhotoLoadingEmitter()(this)
            }.catch {
                DeletePhotoErrorEmitter()(this, it)
            }.onCompletion {
                // The list is reloaded after every delete, failed or not.
                DeletePhotoRefresher(this@PhotoReportListViewModel)(this, it)
            }

    internal fun fetchPhotoReport(param: GetPhotoReportParam): Flow<PhotoReportListChange> =
        FetchPhotoReportMapFlow(getPhotoReportUseCase.execute(param))
            .onStart {
                PhotoReportLoadingEmitter()(this)
            }.catch {
                PhotoReportErrorEmitter()(this, it)
            }

    // taking a photo completes the list step, which moves on to the photo report step
    internal fun takePhotoChange(): Flow<PhotoReportListChange> =
        PointModelFlow(PointPhotoReportFilterFlow(stepUseCase.getDataForStep(SalePointStep.POINT_PHOTO_REPORT_LIST)))
            .flatMapConcat { point ->
                // Completing the step opens the photo report screen for this point.
                CompleteStepTransform(this)(point)
            }
}
