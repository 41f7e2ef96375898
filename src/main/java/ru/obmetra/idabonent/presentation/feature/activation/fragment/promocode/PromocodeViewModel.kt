/*
 * Turns one promocode action, confirm or delete, into view states posted to stateLiveData. The
 * action is routed to a use-case flow that emits a loading change, then a success change once the
 * promocode step is completed, or an error change if anything upstream throws. The reducer folds
 * each change into the previous state, starting from PromocodeViewState(true). Each bind call
 * starts its own collection in viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode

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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmPromocodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DeletePromocodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmPromocodeParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.flow.PromocodeAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.flow.PromocodeChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.flow.PromocodeReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.flow.PromocodeViewState

@Suppress("EXPERIMENTAL_API_USAGE")
@ExperimentalCoroutinesApi
@FlowPreview
class PromocodeViewModel(
    private val confirmPromocodeUseCase: ConfirmPromocodeUseCase,
    private val deletePromocodeUseCase: DeletePromocodeUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<PromocodeAction, PromocodeViewState>() {

    /**
     * One reducer instance is reused by every bind call and every emitted change.
     */
    private val reducer: PromocodeReducer = PromocodeReducer()

    override fun bind(action: PromocodeAction) {
        // scan emits the seed state before any change arrives, so the filter below decides whether
        // that seed ever reaches the view.
        val changeFlow = action.mergeProcessed().scan(PromocodeViewState(true)) { state, changeState ->
            reducer(state, changeState)
        }

        // idle states are never pushed to the view
        changeFlow
            .filter { state -> !state.isIdle }
            .distinctUntilChanged()
            .onEach {
                // viewModelScope runs on the main dispatcher, so setting value directly is allowed
                // here.
                stateLiveData.value = it
            }
            .launchIn(viewModelScope)
    }

    // ACTION ROUTER
    private fun PromocodeAction.mergeProcessed(): Flow<PromocodeChange> {
        // An action is only one subtype, so at most one branch emits. An action of any other
        // subtype yields an empty flow, and nothing past the seed state is produced.
        return merge(
            flowOf(this)
                .filterIsInstance<PromocodeAction.ConfirmPromocodeAction>()
                .flatMapConcat { action -> confirm(action.param) },
            flowOf(this)
                .filterIsInstance<PromocodeAction.DeletePromocodeAction>()
                .flatMapConcat { delete() }
        )
    }

    private fun confirm(param: ConfirmPromocodeParam): Flow<PromocodeChange> {
        // completeStep runs once for each value execute emits. If execute completes without
        // emitting, only the loading change is produced.
        return confirmPromocodeUseCase.execute(param)
            .flatMapConcat {
                // This sits upstream of catch, so a failure in completeStep is also turned into an
                // error change.
                stepUseCase.completeStep(BaseStepOutData.PromocodeOutData)
                    .map<Unit, PromocodeChange> { PromocodeChange.SuccessConfirmChange }
            }.onStart { emit(PromocodeChange.LoadingConfirmChange) }
            .catch {
                // An empty code has its own change; any other throwable becomes an error change.
                if (it is NullOrEmptyValueException) {
                    emit(PromocodeChange.EmptyCodeChange)
                } else if (it is ResponseException) {
                    emit(PromocodeChange.ErrorChange(it.model.displayErrorMessage))
                } else {
                    // A throwable with a null message gives an ErrorChange with an empty string.
                    emit(PromocodeChange.ErrorChange(it.message.orEmpty()))
                }
            }
    }

    private fun delete(): Flow<PromocodeChange> {
        return deletePromocodeUseCase.execute()
            .flatMapConcat {
                // Delete ends with the same success change as confirm, so the reducer cannot tell
                // the two outcomes apart.
                stepUseCase.completeStep(BaseStepOutData.PromocodeOutData)
                    .map<Unit, PromocodeChange> { PromocodeChange.SuccessConfirmChange }
            }.onStart { emit(PromocodeChange.LoadingConfirmChange) }
            .catch {
                // There is no empty-code branch here, so a NullOrEmptyValueException from delete
                // becomes an ErrorChange carrying its message.
                if (it is ResponseException) {
                    emit(PromocodeChange.ErrorChange(it.model.displayErrorMessage))
                } else {
                    emit(PromocodeChange.ErrorChange(it.message.orEmpty()))
                }
            }
    }
}
