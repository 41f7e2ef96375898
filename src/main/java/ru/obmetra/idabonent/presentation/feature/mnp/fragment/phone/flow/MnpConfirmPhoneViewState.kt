package ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

/**
 * The no-argument constructor gives the start state: all flags false, phone and error null.
 */
data class MnpConfirmPhoneViewState(
    val isIdle: Boolean = false,
    val isEmptyPhone: Boolean = false,
    val isAwaitConfirmPhone: Boolean = false,

    val phone: String? = null,
    val errorMessage: String? = null
) : DtkBaseState
