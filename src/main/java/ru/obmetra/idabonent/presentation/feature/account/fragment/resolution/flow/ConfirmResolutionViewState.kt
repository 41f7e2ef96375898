/*
 * Immutable dialog state. Each transition returns a copy that clears isIdle, sets isLoadingState
 * to false (loadingState sets it to true) and sets its own outcome field.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel

internal data class ConfirmResolutionViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isNotConfirmState: Boolean = false,
    val model: AccountConfirmModel? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    fun loadingState() = copy(
        isIdle = false,
        isLoadingState = true
    )

    fun notConfirmState() = copy(
        isIdle = false,
        isLoadingState = false,
        isNotConfirmState = true
    )

    fun confirmState(model: AccountConfirmModel) = copy(
        isIdle = false,
        isLoadingState = false,
        model = model
    )

    /**
     * copy keeps every field not named here, so errorState called after confirmState still holds
     * the earlier model.
     */
    fun errorState(message: String) = copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = message
    )

}
