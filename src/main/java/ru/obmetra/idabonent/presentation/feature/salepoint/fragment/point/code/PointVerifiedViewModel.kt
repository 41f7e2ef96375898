/*
 * Turns each sale point verification action from the screen into view states: it requests an SMS
 * code for the point's phone, creates the point with the entered code, or completes the
 * verification step. Each bind call wraps the one action in a single-item flow and builds one
 * branch per action type. Only the branch matching that action's type emits, and its changes are
 * folded by the reducer and posted to stateLiveData. The point must be loaded into model before
 * the send and create actions arrive, since both read it.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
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
import ru.obmetra.idabonent.domain.contract.usecase.CreateSalePointUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetVerificationRequestUseCase
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.AddingSalePointParam
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetVerificationSmsRequestParam
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerificationAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsViewState

@ExperimentalCoroutinesApi
@FlowPreview
class PointVerifiedViewModel(
    private val getVerificationRequestUseCase: GetVerificationRequestUseCase,
    private val createSalePointUseCase: CreateSalePointUseCase,
    private val stepUseCase: StepUseCase,
) : DtkBaseViewModel<PointVerificationAction, PointVerifiedSmsViewState>() {

    /**
     * Pure function from the current state and one change to the next state, applied in the scan
     * below.
     */
    private val reducer = PointVerifiedSmsReducer()

    /**
     * Read by the send and create branches; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var model: SalePointModel

    override fun bind(action: PointVerificationAction) {

        // All four branches start from the same one-item flow, and filterIsInstance lets the
        // action through in at most one of them, so one bind call runs one handler.
        val getPointFlow = flowOf(action)
            .filterIsInstance<PointVerificationAction.GetPointAction>()
            .flatMapConcat {
                // Keeps the sale point for the following requests and shows its phone.
                GetPointHandler(this@PointVerifiedViewModel)(it)
            }

        val verifiedSmsRequestFlow = flowOf(action)
            .filterIsInstance<PointVerificationAction.SendRequestVerificationAction>()
            .map {
                // The code is requested for the phone kept in model, not for a phone carried by
                // the action.
                GetVerificationSmsRequestParam(model.phone)
            }
            .flatMapConcat { request ->
                requestCode(request)
            }

        val createPointFlow = flowOf(action)
            .filterIsInstance<PointVerificationAction.CreatePointAction>()
            .flatMapConcat {
                // Only the code comes from the action; every other field is copied from the loaded
                // model.
                createPoint(
                    AddingSalePointParam(
                        model.phone, it.code, model.email, model.title, model.ownerName,
                        model.address, model.photoFile, model.schedule
                    )
                )
            }

        val completeFlow = flowOf(action)
            .filterIsInstance<PointVerificationAction.CompleteVerificationAction>()
            .flatMapConcat {
                // Finishes the POINT_VERIFICATION step and turns each emission of that call into a
                // completion change.
                completeVerifiedChange()
            }

        // The scan starts again from an idle state on every bind call, so each action's changes
        // are reduced from that fresh seed and not from the last shown state.
        merge(
            getPointFlow,
            verifiedSmsRequestFlow,
            createPointFlow,
            completeFlow
        ).scan(
            PointVerifiedSmsViewState(isIdle = true)
        ) { state, change ->
            reducer(state, change)
        }
            .filter {
                // Drops the idle seed that scan emits first, so the screen never receives it.
                !it.isIdle
            }
            .distinctUntilChanged()
            .onEach {
                // viewModelScope runs on the main dispatcher, so LiveData.value is set on the main
                // thread.
                stateLiveData.value = it
            }
            .launchIn(viewModelScope)
    }

    // Loads the sale point of this step and keeps it for the following requests
    // If the step data is not PointVerificationData or has no sale point, nothing is emitted and
    // model stays unset.
    internal fun fetchSalePoint(): Flow<SalePointModel> =
        stepUseCase.getDataForStep(SalePointStep.POINT_VERIFICATION)
            .filterIsInstance<SalePointStepData.PointVerificationData>()
            .map { it.inData }
            .map { it.model }
            .filterNotNull()

    /**
     * Each emission of the use case becomes one success change, and any error is passed to
     * emitRequestCodeError in place of failing the collector.
     */
    internal fun requestCode(param: GetVerificationSmsRequestParam): Flow<PointVerifiedSmsChange> =
        getVerificationRequestUseCase.execute(param)
            .map { successRequestCode() }
            .catch { emitRequestCodeError(it) }

    /**
     * onStart emits the loading change before the use case starts, and the catch placed after it
     * also handles errors thrown from the use case.
     */
    internal fun createPoint(param: AddingSalePointParam): Flow<PointVerifiedSmsChange> =
        createSalePointUseCase.execute(param)
            .map { successCreateSalePoint() }
            .onStart { emit(PointVerifiedSmsChange.LoadingVerifiedSmsCodeChange) }
            .catch { emitRequestCodeError(it) }

    private fun completeVerifiedChange(): Flow<PointVerifiedSmsChange> =
        stepUseCase.completeStep(SalePointOutData.PointVerificationOutData)
            .map { PointVerifiedSmsChange.CompleteVerifiedCodeChange }

    internal fun successCreateSalePoint(): PointVerifiedSmsChange =
        PointVerifiedSmsChange.SuccessCreatePointChange

    internal fun successRequestCode(): PointVerifiedSmsChange =
        PointVerifiedSmsChange.SuccessRequestVerifiedCodeChange
}
