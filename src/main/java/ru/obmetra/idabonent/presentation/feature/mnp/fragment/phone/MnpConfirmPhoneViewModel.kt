/*
 * Turns a phone-confirmation action into view states. `bind` keeps only the confirm action and
 * runs the use case through `confirmPhone`, which maps the outcome to change objects. The reducer
 * then folds those changes into states, and each non-idle, changed state is pushed to
 * `stateLiveData` within `viewModelScope`.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone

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
import ru.obmetra.idabonent.domain.contract.usecase.MnpConfirmPhoneUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmPhoneParam
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow.MnpConfirmPhoneAction
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow.MnpConfirmPhoneChange
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow.MnpConfirmPhoneReducer
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow.MnpConfirmPhoneViewState

@ExperimentalCoroutinesApi
@FlowPreview
class MnpConfirmPhoneViewModel(private val mnpConfirmPhoneUseCase: MnpConfirmPhoneUseCase) :
        DtkBaseViewModel<MnpConfirmPhoneAction, MnpConfirmPhoneViewState>() {

    /**
     * One reducer instance serves every `bind` call, folding a previous state and a change into
     * the next state.
     */
    private val reducer = MnpConfirmPhoneReducer()

    /**
     * Each call starts its own collection in `viewModelScope`. Any action other than
     * `ConfirmPhoneAction` yields no changes, so only the scan seed moves on to the filters.
     */
    override fun bind(action: MnpConfirmPhoneAction) {
        val confirmPhoneActions = flowOf(action).filter { action is MnpConfirmPhoneAction.ConfirmPhoneAction }
        // `flatMapConcat` runs confirmations one after another. `scan` emits its seed first and
        // then one state per change, while the `isIdle` filter and `distinctUntilChanged` keep
        // idle or repeated states out of `stateLiveData`.
        merge(confirmPhoneActions.map { action as MnpConfirmPhoneAction.ConfirmPhoneAction }
                .flatMapConcat { confirmPhone(it.param) })
                .scan(MnpConfirmPhoneViewState(true)) { state, change -> reducer(state, change) }
                .filter { !it.isIdle }
                .distinctUntilChanged()
                .onEach { stateLiveData.value = it }
                .launchIn(viewModelScope)
    }

    /**
     * Emits `AwaitConfirmPhoneChange` before the use case runs. Because `catch` sits after
     * `onStart`, a failure ends this flow as a change rather than reaching `launchIn`.
     */
    private fun confirmPhone(param: MnpConfirmPhoneParam): Flow<MnpConfirmPhoneChange> =
            (mnpConfirmPhoneUseCase.execute(param)
                    .map {
                        // Success carries the submitted phone from `param`, not the use case
                        // result. The cast widens the flow so `onStart` and `catch` can emit other
                        // change subtypes.
                        MnpConfirmPhoneChange.ConfirmPhoneSuccessChange(param.phone)
                    } as Flow<MnpConfirmPhoneChange>)
                    .onStart { emit(MnpConfirmPhoneChange.AwaitConfirmPhoneChange) }
                    .catch {
                        // An empty phone has its own change; any other error becomes an error change.
                        when (it) {
                            is NullOrEmptyValueException -> emit(MnpConfirmPhoneChange.EmptyPhoneChange)
                            is ResponseException -> emit(MnpConfirmPhoneChange.ConfirmPhoneErrorChange(it.model.displayErrorMessage))
                            else -> emit(MnpConfirmPhoneChange.ConfirmPhoneErrorChange(it.message.orEmpty()))
                        }
                    }
}
