/*
 * Screen state whose transition methods each return a copy with isIdle set to false and only the
 * named flags changed. Other flags carry over. For example, errorState clears both loading flags
 * but keeps isSuccessConfirmState. The message it stores also stays through later loading or
 * success transitions, since none of them reset errorMessage.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class ConfirmAccountViewState(

    val isIdle: Boolean = false,

    val isLoadingConfirmState: Boolean = false,
    val isSuccessConfirmState: Boolean = false,

    val isLoadingRequestCodeState: Boolean = false,
    val isSuccessRequestCodeState: Boolean = false,

    val errorMessage: String? = null

) : DtkBaseState {

    fun loadingConfirmState() = copy(
        isIdle = false,
        isLoadingConfirmState = true
    )

    fun successConfirmState() = copy(
        isIdle = false,
        isLoadingConfirmState = false,
        isSuccessConfirmState = true
    )

    fun loadingRequestCodeState() = copy(
        isIdle = false,
        isLoadingRequestCodeState = true
    )

    fun successRequestCodeState() = copy(
        isIdle = false,
        isLoadingRequestCodeState = false,
        isSuccessRequestCodeState = true
    )

    fun errorState(message: String) = copy(
        isIdle = false,
        isLoadingConfirmState = false,
        isLoadingRequestCodeState = false,
        errorMessage = message
    )

}
