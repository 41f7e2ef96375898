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
