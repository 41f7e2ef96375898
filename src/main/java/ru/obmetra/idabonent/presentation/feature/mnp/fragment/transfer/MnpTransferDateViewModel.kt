/*
 * Turns a screen action into view states for a transfer-date request. bind keeps only the transfer
 * action and runs the use case through transferDate. The reducer folds each resulting change into
 * a state, and only non-idle, changed states are pushed to stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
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
import ru.obmetra.idabonent.domain.contract.usecase.MnpTransferDateUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpTransferDateParam
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.flow.MnpTransferDateAction
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.flow.MnpTransferDateChange
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.flow.MnpTransferDateReducer
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.flow.MnpTransferDateViewState

/**
 * These opt-ins are required because flatMapConcat is a preview coroutines API.
 */
@FlowPreview
@ExperimentalCoroutinesApi
internal class MnpTransferDateViewModel(
    private val mnpTransferDateUseCase: MnpTransferDateUseCase,
) : DtkBaseViewModel<MnpTransferDateAction, MnpTransferDateViewState>() {

    /**
     * One reducer instance serves every bind call, and scan feeds it the previous state plus each
     * change.
     */
    private val reducer = MnpTransferDateReducer()

    /**
     * Emits AwaitDateChange before the use case runs, then one SuccessDateChange per value it
     * emits. The catch sits after onStart, so it covers the whole chain. Any failure other than
     * the two handled types emits an ErrorDateChange with the failure's message.
     */
    private fun transferDate(param: MnpTransferDateParam): Flow<MnpTransferDateChange> =
        mnpTransferDateUseCase
            .execute(param)
            .map<Any?, MnpTransferDateChange> { MnpTransferDateChange.SuccessDateChange }
            .onStart { emit(MnpTransferDateChange.AwaitDateChange) }
            .catch { cause ->
                when (cause) {
                    is NullOrEmptyValueException -> emit(MnpTransferDateChange.EmptyDateChange)
                    is ResponseException -> emit(
                        MnpTransferDateChange.ErrorDateChange(
                            message = cause.model.displayErrorMessage
                        )
                    )
                    else -> emit(
                        MnpTransferDateChange.ErrorDateChange(
                            message = cause.message.orEmpty()
                        )
                    )
                }
            }

    /**
     * Each call starts its own collection in viewModelScope with a fresh seed state, so changes
     * from separate calls are never folded together.
     */
    override fun bind(action: MnpTransferDateAction) {

        // This flow emits exactly this one action and then completes.
        val actions: Flow<MnpTransferDateAction> = flowOf(action)

        // Any other action type is dropped here, so no changes follow.
        val transferDate = actions
            .filter { it is MnpTransferDateAction.TransferDateAction }
            .map { it as MnpTransferDateAction.TransferDateAction }

        // Changes arrive in use-case order, for example Await and then Success. scan emits its
        // seed first and then one folded state per change.
        merge(
            transferDate.flatMapConcat { transferDate(param = it.param) }
        ).scan(
            MnpTransferDateViewState(true),
            reducer::invoke,
        ).filter {
            // Idle states are dropped, so the seed reaches the view only if its isIdle is false.
            // distinctUntilChanged then skips a repeat of the last state sent.
            it.isIdle.not()
        }.distinctUntilChanged().onEach { state ->
            stateLiveData.value = state
        }.launchIn(viewModelScope)
    }
}
