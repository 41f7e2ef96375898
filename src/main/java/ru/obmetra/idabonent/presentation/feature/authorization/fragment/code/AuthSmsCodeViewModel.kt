/*
 * Turns one user action into a stream of screen states for SMS-code authorization: either
 * requesting a code for a phone or confirming the phone with the entered code. Each bind call
 * wraps the action in a one-item flow and runs it through two branches, each filtered by action
 * type, so an action of either type goes through its own branch. Each branch calls its use case,
 * emits a loading change first, turns results into success changes and failures into an
 * ErrorChange. The merged changes are folded by the reducer into states, then filtered,
 * deduplicated and posted to stateLiveData in viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.code

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetUserRequestCodeUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.activation.ActivationOrRepresenterModel
import ru.obmetra.idabonent.domain.usecase.user.param.ConfirmUserPhoneParam
import ru.obmetra.idabonent.domain.usecase.user.param.GetUserRequestCodeParam
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.flow.AuthSmsCodeAction
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.flow.AuthSmsCodeChange
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.flow.AuthSmsCodeReducer
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.flow.AuthSmsCodeViewState

/**
 * Each bind call starts its own collection in viewModelScope without cancelling earlier ones, so
 * two quick actions can both post states to the same stateLiveData in whatever order their use
 * cases finish.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class AuthSmsCodeViewModel(
    private val getUserRequestCodeUseCase: GetUserRequestCodeUseCase,
    private val confirmUserPhoneUseCase: ConfirmUserPhoneUseCase,
) : DtkBaseViewModel<AuthSmsCodeAction, AuthSmsCodeViewState>() {

    /**
     * One reducer instance serves every bind call; scan passes it the previous state and each
     * change and uses its return value as the next state.
     */
    private val reducer: AuthSmsCodeReducer = AuthSmsCodeReducer()

    /**
     * For one action the states come out in this order: the scan seed AuthSmsCodeViewState(true),
     * then the state after the loading change, then one state per success or error change. An
     * action of neither type yields only the seed.
     */
    override fun bind(action: AuthSmsCodeAction) {
        val feature =
            merge(
                flowOf(action).filterIsInstance<AuthSmsCodeAction.SendRequestCodeAction>()
                    .map { GetUserRequestCodeParam(it.phone) }
                    .flatMapConcat { param ->
                        getUserRequestCodeUseCase.execute(param)
                            .map<Any?, AuthSmsCodeChange> {
                                // Every value the request use case emits, whatever its content,
                                // becomes the same success change, so a use case that emits twice
                                // produces two success changes.
                                return@map AuthSmsCodeChange.SuccessRequestCodeChange
                            }
                            .onStart { emit(AuthSmsCodeChange.LoadingRequestCodeChange) }
                            .catch { exception ->
                                when (exception) {
                                    is ResponseException -> {
                                        // ResponseException carries its display message. Any
                                        // other exception is caught here too and ends this flow
                                        // with an ErrorChange built from its own message.
                                        emit(
                                            AuthSmsCodeChange.ErrorChange(
                                                exception.model.displayErrorMessage
                                            )
                                        )
                                    }
                                    else -> {
                                        // A null exception message becomes an empty text, so
                                        // ErrorChange always gets a non-null string.
                                        emit(
                                            AuthSmsCodeChange.ErrorChange(
                                                exception.message.orEmpty()
                                            )
                                        )
                                    }
                                }
                            }
                    },
                flowOf(action).filterIsInstance<AuthSmsCodeAction.SendConfirmPhoneAction>()
                    .flatMapConcat {
                        // The confirm branch emits LoadingSmsCodeChange, which shows the loader
                        // while the code is checked.
                        confirmUserPhoneUseCase.execute(
                            ConfirmUserPhoneParam(it.code, it.phone)
                        )
                            .map<ActivationOrRepresenterModel, AuthSmsCodeChange> {
                                // Each confirmation result subtype maps to its own success change
                                // carrying that subtype's model, so the reducer can tell which
                                // kind of user was confirmed.
                                return@map when (it) {
                                    is ActivationOrRepresenterModel.Representer -> {
                                        AuthSmsCodeChange.SuccessRepresenterSmsCodeChange(it.model)
                                    }
                                    is ActivationOrRepresenterModel.SellerDistribution -> {
                                        AuthSmsCodeChange.SuccessSellerSmsCodeChange(it.model)
                                    }
                                    is ActivationOrRepresenterModel.Activation -> {
                                        // A null Activation model throws NullPointerException
                                        // inside map. The catch below takes it and emits an
                                        // ErrorChange from its message.
                                        AuthSmsCodeChange.SuccessActivationSmsCodeChange(it.model!!)
                                    }
                                    is ActivationOrRepresenterModel.Referrer -> {
                                        AuthSmsCodeChange.SuccessReferrerSmsCodeChange(it.model)
                                    }
                                }
                            }
                            .onStart { emit(AuthSmsCodeChange.LoadingSmsCodeChange) }
                            .catch { exception ->
                                when (exception) {
                                    is ResponseException -> {
                                        // catch only sees exceptions thrown upstream of it, that
                                        // is by the use case or the map above. An exception thrown
                                        // by the reducer or by the collector is not turned into an
                                        // ErrorChange.
                                        emit(
                                            AuthSmsCodeChange.ErrorChange(
                                                exception.model.displayErrorMessage
                                            )
                                        )
                                    }
                                    else -> {
                                        emit(
                                            AuthSmsCodeChange.ErrorChange(
                                                exception.message.orEmpty()
                                            )
                                        )
                                    }
                                }
                            }
                    },
            ).scan(
                AuthSmsCodeViewState(true),
                reducer::invoke
            )

        // Only states whose isIdle is false reach the screen, and distinctUntilChanged drops a
        // state that equals the previous one. For example, if the reducer returns equal states for
        // loading and error, only the first is posted. The Job from launchIn is not kept, so this
        // collection runs until viewModelScope is cancelled.
        feature
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }
}
