/*
 * Turns each action passed to bind into change objects, folds them through the reducer into view
 * states and publishes those states to stateLiveData. A data request emits a loading change first.
 * It then combines the finishing text with the feature state and, when isNeedBalance is set, the
 * payment balance state, producing a success change, or an error change if a source fails. An
 * authorization check maps each activation result into a change. Each bind call starts its own
 * collection in viewModelScope from a new initial state, so states from separate calls are never
 * folded together.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.accept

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
import kotlinx.coroutines.flow.zip
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetFinishingTextUseCase
import ru.obmetra.idabonent.domain.model.common.FinishingTextModel
import ru.obmetra.idabonent.domain.contract.usecase.GetPaymentBalanceStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateFeatureUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.payment.StateModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.flow.RegistrationAcceptAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.flow.RegistrationAcceptChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.flow.RegistrationAcceptReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.flow.RegistrationAcceptViewState

@FlowPreview
@ExperimentalCoroutinesApi
class RegistrationAcceptViewModel(
    private val isNeedBalance: Boolean,
    private val getFinishingTextUseCase: GetFinishingTextUseCase,
    private val statePaymentBalanceUseCase: GetPaymentBalanceStateUseCase,
    private val stateFeatureUseCase: GetStateFeatureUseCase,
    private val getActivationUseCase: GetActivationUseCase
) : DtkBaseViewModel<RegistrationAcceptAction, RegistrationAcceptViewState>() {

    /**
     * The same reducer instance folds the changes of every bind call.
     */
    private val reducer = RegistrationAcceptReducer()

    /**
     * Each model emitted by the activation use case becomes one change; there is no catch here, so
     * a failure does not become an error change.
     */
    private fun checkAuthorization(): Flow<RegistrationAcceptChange.CheckAuthorizationDataChange> =
        getActivationUseCase.execute().map { model ->
            RegistrationAcceptChange.CheckAuthorizationDataChange(model)
        }

    /**
     * flatMapConcat finishes each text's inner flow before taking the next text. zip pairs feature
     * and balance states one to one and stops at the shorter flow, so without balance the single
     * Inactive value allows at most one success change per text. A null link becomes an empty
     * string.
     */
    private fun fetchData(): Flow<RegistrationAcceptChange> = getFinishingTextUseCase.execute()
        .flatMapConcat<FinishingTextModel, RegistrationAcceptChange> { content ->
            stateFeatureUseCase.execute().zip(
                if (isNeedBalance) {
                    // Only the balance's state reaches the success change.
                    statePaymentBalanceUseCase
                        .execute()
                        .map { balance -> balance.state }
                } else {
                    flowOf(StateModel.Inactive)
                }
            ) { stateModel, status ->
                RegistrationAcceptChange.SuccessDataChange(
                    state = status,
                    link = stateModel.link.orEmpty(),
                    isInternet = stateModel.isEnabledInternet,
                    content = content
                )
            }
        }
        .onStart {
            // Emitted before any use case is collected, so the view gets the loading change ahead
            // of any result or error.
            emit(RegistrationAcceptChange.LoadingDataChange)
        }.catch { exception ->
            if (exception is ResponseException) {
                // A ResponseException carries its own display message; any other exception
                // becomes an error change with its localized message.
                emit(RegistrationAcceptChange.ErrorChange(exception.model.displayErrorMessage))
            } else {
                // A missing message yields an empty string; after catch emits, the flow completes
                // and that request produces no further changes.
                emit(RegistrationAcceptChange.ErrorChange(exception.localizedMessage.orEmpty()))
            }
        }

    /**
     * Each action enters both pipelines, but filterIsInstance passes it only to the one matching
     * its type; any other action type produces no changes.
     */
    override fun bind(action: RegistrationAcceptAction) {
        val loadData = flowOf(action)
            .filterIsInstance<RegistrationAcceptAction.GetDataRegistrationAction>()
            .flatMapConcat { fetchData() }

        val authorization = flowOf(action)
            .filterIsInstance<RegistrationAcceptAction.CheckAuthorization>()
            .flatMapConcat { checkAuthorization() }

        // Start from an idle state; idle states are not published to the view
        merge(loadData, authorization)
            .scan(RegistrationAcceptViewState(true), reducer::invoke)
            .filter { viewState -> !viewState.isIdle }
            .distinctUntilChanged()
            .onEach(stateLiveData::setValue)
            .launchIn(viewModelScope)
    }

}
