/*
 * Drives the country selection screen by turning each bound action into a stream of changes that
 * are folded into view state. A load action waits for the select-country step data and then
 * fetches the country list, emitting loading, empty, success or error changes. A select action
 * puts the step's activation model into the selection state. It then either completes the step at
 * once for a country with regions, or first fetches operators and confirms the operator when
 * exactly one is returned. Both branches are merged, reduced and published to the live data within
 * the view model scope.
 */
package ru.obmetra.idabonent.presentation.feature.country.fragment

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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectOperatorUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCountryListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetOperatorListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectOperatorParam
import ru.obmetra.idabonent.domain.usecase.operator.param.GetOperatorListParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.country.fragment.flow.CountryListAction
import ru.obmetra.idabonent.presentation.feature.country.fragment.flow.CountryListChange
import ru.obmetra.idabonent.presentation.feature.country.fragment.flow.CountryListReducer
import ru.obmetra.idabonent.presentation.feature.country.fragment.flow.CountryListViewState
import ru.obmetra.idabonent.presentation.utils.extensions.orZero

/**
 * Each call to bind launches its own pipeline whose reduction starts from a new
 * CountryListViewState(true), so no state from an earlier bind is carried into it.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class CountryListViewModel internal constructor(
    val getCountryListUseCase: GetCountryListUseCase,
    private val stepUseCase: StepUseCase,
    val getOperatorListUseCase: GetOperatorListUseCase,
    val confirmSelectOperatorUseCase: ConfirmSelectOperatorUseCase,
) : DtkBaseViewModel<CountryListAction, CountryListViewState>() {

    val reducer = CountryListReducer()

    /**
     * An empty list becomes EmptyChange rather than a success with no items; the activation model
     * travels only with the success change.
     */
    private fun checkDataCountryList(
        list: List<SelectCountryModel>,
        activationModel: ActivationModel?,
    ): CountryListChange {
        return if (list.isEmpty()) {
            CountryListChange.EmptyChange
        } else {
            CountryListChange.SuccessChange(list, activationModel)
        }
    }

    /**
     * Loading is emitted before the use case yields anything. The catch sits after map and
     * onStart, so a failure there becomes an error change that ends this flow.
     */
    private fun fetchCountries(activationModel: ActivationModel?) =
        getCountryListUseCase.execute()
            .map { checkDataCountryList(it, activationModel) }
            .onStart { emit(CountryListChange.LoadingChange) }
            .catch {
                // A ResponseException carries its display message; any other failure becomes an
                // error change with the exception message.
                if (it is ResponseException) {
                    emit(CountryListChange.ErrorChange(it.model.displayErrorMessage))
                } else {
                    emit(CountryListChange.ErrorChange(it.message.orEmpty()))
                }
            }

    /**
     * Only SelectCountryData passes the filter, so nothing downstream runs until step data of that
     * type arrives.
     */
    private fun fetchDataForStep() = stepUseCase.getDataForStep(BaseStep.SELECT_COUNTRY)
        .filterIsInstance<BaseStepData.SelectCountryData>()

    private fun handleCountryWithRegions(
        state: EsimSelectionState,
        action: CountryListAction.SelectCountryAction,
    ): Flow<CountryListChange> {
        // A country with regions skips the operator lookup and completes the step with the state
        // as it is.
        if (state.selectedCountry?.hasRegions == true) {
            return successSelectCountryChange(state)
        }
        return getOperatorListUseCase.execute(
            GetOperatorListParam(
                state.selectedCountry?.id.orZero(),
                state.selectedRegion?.id.orZero(),
            )
        ).flatMapConcat {
            // The action is copied with the merged state so handleOperatorList reads the
            // activation model that bind added.
            handleOperatorList(it, action.copy(esimSelectionState = state))
        }
    }

    private fun handleOperatorList(
        list: List<SelectOperatorModel>,
        action: CountryListAction.SelectCountryAction,
    ): Flow<CountryListChange> {
        val esimSelectionState = action.esimSelectionState
        // With exactly one operator, that operator is confirmed and then set on the state before
        // the step completes. For zero or several operators, for example a list of three, the step
        // completes with the state unchanged.
        if (list.size == 1) {
            val selectedOperator = list.firstOrNull()
            return confirmSelectOperatorUseCase.execute(
                ConfirmSelectOperatorParam(
                    esimSelectionState.selectedCountry?.id.orZero(),
                    selectedOperator?.id.orZero()
                )
            ).flatMapConcat {
                successSelectCountryChange(esimSelectionState.copy(selectedOperator = selectedOperator))
            }
        }
        return successSelectCountryChange(esimSelectionState)
    }

    /**
     * Each emission from completeStep maps to a SuccessConfirmChange carrying the same state.
     */
    private fun successSelectCountryChange(state: EsimSelectionState) =
        stepUseCase.completeStep(BaseStepOutData.SelectCountryOutData(state))
            .map { CountryListChange.SuccessConfirmChange(state) }

    override fun bind(action: CountryListAction) {
        // Wrapping the single action in flowOf and filtering by type sends it down exactly one of
        // the two branches; the other branch emits nothing.
        val countryListActions = flowOf(action)
            .filterIsInstance<CountryListAction.LoadCountriesAction>()
            .flatMapConcat {
                fetchDataForStep().flatMapConcat {
                    fetchCountries(it.inData.activationModel)
                }
            }
        val countryListSelected = flowOf(action)
            .filterIsInstance<CountryListAction.SelectCountryAction>()
            .flatMapConcat { selectCountryAction ->
                fetchDataForStep().flatMapConcat {
                    val state = selectCountryAction.esimSelectionState.copy(
                        activationModel = it.inData.activationModel
                    )
                    handleCountryWithRegions(state, selectCountryAction)
                }
            }
            .catch {
                // This catch covers the whole selection chain, including the operator lookup, the
                // confirmation and the step completion.
                emit(CountryListChange.ErrorChange(if (it is ResponseException) it.model.displayErrorMessage else it.message.orEmpty()))
            }

        // scan emits the initial state first. Idle states are filtered out, and a state equal to
        // the previous one is skipped before publishing.
        merge(countryListActions, countryListSelected)
            .scan(CountryListViewState(true)) { accum, change ->
                reducer.invoke(accum, change)
            }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach {
                // Assigning value directly relies on viewModelScope collecting on the main
                // dispatcher.
                stateLiveData.value = it
            }
            .launchIn(viewModelScope)
    }
}
