/*
 * Turns a company-selection action into a confirmation request and publishes the resulting screen
 * states. Each bind call maps a SendSelectCompanyAction to a ConfirmSelectCompanyParam.
 * confirmCompany emits a loading change, then a success change after the step is completed, or an
 * error change. CompanyReducer folds these changes into view states that are written to
 * stateLiveData. Other action types start no request.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.company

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
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan

import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectCompanyUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectCompanyParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.company.flow.CompanyAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.company.flow.CompanyChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.company.flow.CompanyReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.company.flow.CompanyViewState

@ExperimentalCoroutinesApi
@FlowPreview
class CompanyViewModel(
    private val confirmSelectCompanyUseCase: ConfirmSelectCompanyUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<CompanyAction, CompanyViewState>() {

    /**
     * One reducer instance is shared by every flow that bind launches.
     */
    private val reducer = CompanyReducer()

    /**
     * Each call launches an independent collection in viewModelScope, which is cancelled when that
     * scope is cleared.
     */
    override fun bind(action: CompanyAction) {
        // scan emits its seed CompanyViewState(true) first and then one state per change; states
        // with isIdle set are skipped, and a state equal to the previous one is not written again.
        flowOf(action)
            .filterIsInstance<CompanyAction.SendSelectCompanyAction>()
            .map {
                ConfirmSelectCompanyParam(
                    it.idCompany,
                    it.ipAddress,
                    it.location.latitude,
                    it.location.longitude
                )
            }
            .flatMapConcat(::confirmCompany)
            .scan(CompanyViewState(true), reducer::invoke)
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Each value from the confirmation use case is replaced by the step-completion flow, so
     * success appears only after completeStep emits.
     */
    private fun confirmCompany(param: ConfirmSelectCompanyParam): Flow<CompanyChange> =
        confirmSelectCompanyUseCase.execute(param)
            .flatMapConcat { successConfirmCompanyChange() }
            .onStart<CompanyChange> {
                // Loading is emitted before the confirmation request starts.
                emit(CompanyChange.LoadingCompanyChange)
            }
            .catch { e ->
                // A server error shows its display message; any other failure its own message
                when (e) {
                    is ResponseException -> CompanyChange.ErrorChange(e.model.displayErrorMessage)
                    else -> CompanyChange.ErrorChange(e.message.orEmpty())
                }.also {
                    // Emitting the error as a change lets the flow complete normally, so the
                    // reducer can show it and the failure does not reach launchIn.
                    emit(it)
                }
            }

    /**
     * Each value of completeStep becomes the same SuccessCompanyChange object, and its content is
     * dropped.
     */
    private fun successConfirmCompanyChange(): Flow<CompanyChange.SuccessCompanyChange> =
        stepUseCase.completeStep(BaseStepOutData.CompanyOutData).map { CompanyChange.SuccessCompanyChange }
}
