package ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

/**
 * Defaults: not idle, not loading, no error; every reducer branch sets isIdle false.
 */
data class MnpEsimViewState(
    val isIdle: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState
