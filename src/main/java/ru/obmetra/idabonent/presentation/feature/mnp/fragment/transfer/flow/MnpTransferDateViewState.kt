package ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

/**
 * ViewState экрана одобрения даты переноса
 * - [isIdle] подгружается ли страничка
 * - [isEmptyDate] ошибка при незаполнении данных
 * - [isAwaitingTransferDate] ожидание ответа на одобрение/неодобрение даты переноса
 * - [isSuccessTransferDate] успех при одобрении
 * - [errorMessage] текст ошибки
 */
data class MnpTransferDateViewState(
    val isIdle: Boolean = false,
    val isEmptyDate: Boolean = false,
    val isAwaitingTransferDate: Boolean = false,
    val isSuccessTransferDate: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState

// Transitions used by MnpTransferDateReducer; each copies the state.

fun emptyTransferDate(state: MnpTransferDateViewState) = state.copy(
    isIdle = false,
    isAwaitingTransferDate = false,
    isEmptyDate = true
)

fun awaitTransferDate(state: MnpTransferDateViewState) = state.copy(
    isIdle = false,
    isAwaitingTransferDate = true
)

fun successTransferDate(state: MnpTransferDateViewState) = state.copy(
    isIdle = false,
    isAwaitingTransferDate = false,
    isSuccessTransferDate = true
)

fun errorTransferDate(state: MnpTransferDateViewState, message: String) = state.copy(
    isIdle = false,
    isAwaitingTransferDate = false,
    errorMessage = message
)
