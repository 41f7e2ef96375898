/*
 * Turns a code-entry action into a confirm-then-complete-step request and publishes the resulting
 * screen states. bind keeps only SendOrderCodeAction, sends its code through confirmCodeUseCase,
 * then passes the result to stepUseCase.completeStep, and maps every outcome, failures included,
 * into a ConfirmOrderCodeChange. The reducer folds these changes into states, and each new
 * non-idle state is written to stateLiveData inside viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.flow.ConfirmOrderCodeAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.flow.ConfirmOrderCodeChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.flow.ConfirmOrderCodeReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.flow.ConfirmOrderCodeViewState

/**
 * Вью модель активации, шага с вводом кода
 */
@ExperimentalCoroutinesApi
@FlowPreview
class ConfirmOrderCodeViewModel(
    private val confirmCodeUseCase: ConfirmCodeUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<ConfirmOrderCodeAction, ConfirmOrderCodeViewState>() {

    /**
     * Held for the life of the view model and shared by every bind call, so state reduction is the
     * same across actions.
     */
    private val reducer = ConfirmOrderCodeReducer()

    /**
     * Each call starts its own collection in viewModelScope; an action other than
     * SendOrderCodeAction yields no change, leaving only the seed state.
     */
    override fun bind(action: ConfirmOrderCodeAction) {
        // merge wraps a single source here, so the changes are exactly those of the send-code
        // chain.
        val changes = merge(
            flowOf(action)
                .filter { it is ConfirmOrderCodeAction.SendOrderCodeAction }
                .map { it as ConfirmOrderCodeAction.SendOrderCodeAction }
                .flatMapConcat { sendCodeAction ->
                    confirmCodeUseCase.execute(sendCodeAction.param)
                        .flatMapConcat {
                            // Every Unit from completeStep becomes a success change. Loading is
                            // emitted before confirmation starts, and the catch below covers
                            // failures from both use cases, ending the chain after one error
                            // change.
                            stepUseCase.completeStep(BaseStepOutData.OrderCodeOutData(it))
                                .map<Unit, ConfirmOrderCodeChange> { ConfirmOrderCodeChange.SuccessConfirmOrderChange }
                        }
                        .onStart { emit(ConfirmOrderCodeChange.LoadingConfirmOrderCodeChange) }
                        .catch { error ->
                            when (error) {
                                is NullOrEmptyValueException -> emit(ConfirmOrderCodeChange.EmptyConfirmOrderCodeChange)
                                is ResponseException -> emit(ConfirmOrderCodeChange.ErrorConfirmOrderCodeChange(error.model.displayErrorMessage))
                                else -> emit(ConfirmOrderCodeChange.ErrorConfirmOrderCodeChange(error.message.orEmpty()))
                            }
                        }
                }
        )

        // scan emits the seed first, then one reduced state per change; states with isIdle set are
        // dropped below.
        changes.scan(ConfirmOrderCodeViewState(true)) { oldState, change ->
            reducer.invoke(oldState, change)
        }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach {
                // viewModelScope runs on the main thread, which setting value requires.
                stateLiveData.value = it
            }
            .launchIn(viewModelScope)
    }
}
