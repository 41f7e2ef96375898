/*
 * Turns each phone-screen action into a stream of state changes and publishes the resulting view
 * states. A send action requests a code for the given phone, and a load action fetches country
 * codes; both map results to PhoneChange values and turn failures into error changes. bind runs
 * both handlers over a one-element flow of the action. It folds their changes through the reducer
 * from a new PhoneViewState(true), drops idle and repeated states, and posts the rest to
 * stateLiveData in viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone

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
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetUserRequestCodeUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.user.param.GetUserRequestCodeParam
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone.flow.PhoneAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone.flow.PhoneChange
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone.flow.PhoneReducer
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone.flow.PhoneViewState

@ExperimentalCoroutinesApi
@FlowPreview
class AuthPhoneViewModel(
    private val getUserRequestCodeUseCase: GetUserRequestCodeUseCase,
    private val getCodeCountryUseCase: GetCodeCountryUseCase
) : DtkBaseViewModel<PhoneAction, PhoneViewState>() {

    /**
     * One reducer instance is shared by every bind call, and its invoke is the fold function for
     * scan.
     */
    private val reducer = PhoneReducer()

    /**
     * flatMapConcat runs requests in order, so a later send waits until the earlier request flow
     * completes.
     */
    private fun handleSendPhoneAction(action: Flow<PhoneAction>) =
        action.filterIsInstance<PhoneAction.SendPhoneAction>()
            .map {
                GetUserRequestCodeParam(it.phone)
            }.flatMapConcat { param ->
                requestCodePhoneUser(param)
            }

    private fun handleLoadDataAction(action: Flow<PhoneAction>) =
        action.filterIsInstance<PhoneAction.LoadDataAction>()
            .flatMapConcat {
                fetchLoadData()
            }

    /**
     * catch sits after map, so failures from the use case or the mapping both become an
     * ErrorChange. A ResponseException shows its model's display message, and any other exception
     * shows its message, or an empty string when that is null.
     */
    private fun fetchLoadData() =
        getCodeCountryUseCase.execute().map {
            PhoneChange.SuccessData(it)
        }.catch<PhoneChange> { ex ->
            emit(
                PhoneChange.ErrorChange(
                    if (ex is ResponseException) ex.model.displayErrorMessage else ex.message.orEmpty()
                )
            )
        }

    private fun requestCodePhoneUser(param: GetUserRequestCodeParam) =
        getUserRequestCodeUseCase.execute(param)
            .map {
                successRequestCodePhone(param.phone)
            }
            .onStart {
                emit(PhoneChange.LoadingChange)
            }.catch { ex ->
                if (ex is ResponseException) {
                    emit(PhoneChange.ErrorChange(ex.model.displayErrorMessage))
                } else {
                    emit(PhoneChange.ErrorChange(ex.message.orEmpty()))
                }
            }

    private fun successRequestCodePhone(phone: String): PhoneChange =
        PhoneChange.SuccessChange(phone)

    override fun bind(action: PhoneAction) {
        // Each action is wrapped in flowOf, so at most one handler passes it through and the other
        // completes without emitting.
        merge(
            handleSendPhoneAction(flowOf(action)),
            handleLoadDataAction(flowOf(action))
        ).scan(PhoneViewState(true), reducer::invoke)
            // idle states are not published to the view
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { state -> stateLiveData.value = state }
            .launchIn(viewModelScope)
    }
}
