/*
 * Turns one confirm-resolution action into screen states. Only a send action passes; its flag
 * becomes the use case parameter and the use case result becomes a change, preceded by a loading
 * change, with any failure turned into an error change. The reducer folds the changes into states,
 * starting from a loading state. Idle states and repeated states are dropped, and each remaining
 * state is written to stateLiveData on viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.resolution

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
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
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmResolutionAccountUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.account.param.ConfirmResolutionParam
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow.ConfirmResolutionAction
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow.ConfirmResolutionChange
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow.ConfirmResolutionReducer
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow.ConfirmResolutionViewState

/**
 * Both opt-in annotations are needed because bind uses flatMapConcat, which kotlinx.coroutines
 * marks as a preview API.
 */
@FlowPreview
@ExperimentalCoroutinesApi
/**
 * Вью модель подтверждения аккаунта
 * @property confirmResolutionAccountUseCase юз кейс подтверждения
 */
internal class ConfirmResolutionAccountViewModel constructor(
  private val confirmResolutionAccountUseCase: ConfirmResolutionAccountUseCase
) : DtkBaseViewModel<ConfirmResolutionAction, ConfirmResolutionViewState>() {

  /**
   * Редьюсер
   */
  private val reducer = ConfirmResolutionReducer()

  /**
   * Each call starts a separate collection whose scan begins again from the initial loading state,
   * so no state carries over from earlier calls.
   */
  override fun bind(action: ConfirmResolutionAction) {
    merge(
        flowOf(action)
            .filterIsInstance<ConfirmResolutionAction.SendResolutionAccountAction>()
            .map { action -> ConfirmResolutionParam(action.isConfirm) }
            .flatMapConcat { param ->
              val isConfirm = param.isConfirm
              // With isConfirm false, every result maps to NotConfirmChange and the model is
              // discarded. A ResponseException supplies its display message. Any other exception
              // supplies its message, or an empty string when that message is null.
              confirmResolutionAccountUseCase.execute(param)
                  .map { model ->
                    if (isConfirm.not()) ConfirmResolutionChange.NotConfirmChange
                    else ConfirmResolutionChange.ConfirmChange(model)
                  }
                  .onStart { emit(ConfirmResolutionChange.LoadingChange) }
                  .catch { exception ->
                    when (exception) {
                      is ResponseException -> emit(
                          ConfirmResolutionChange.ErrorChange(exception.model.displayErrorMessage)
                      )
                      else -> emit(ConfirmResolutionChange.ErrorChange(exception.message.orEmpty()))
                    }
                  }
            }
    )
        .scan(
            initial = ConfirmResolutionViewState(isLoadingState = true),
            operation = { state, change -> reducer(state, change) }
        )
        .filter { state -> state.isIdle.not() }
        .distinctUntilChanged()
        .onEach { state -> stateLiveData.value = state }
        .launchIn(viewModelScope)
  }
}
