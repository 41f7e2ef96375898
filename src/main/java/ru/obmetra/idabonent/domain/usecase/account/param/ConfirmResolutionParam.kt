package ru.obmetra.idabonent.domain.usecase.account.param

/**
 * The subscriber's answer to an account confirmation request.
 */
data class ConfirmResolutionParam(
    val isConfirm: Boolean
)
