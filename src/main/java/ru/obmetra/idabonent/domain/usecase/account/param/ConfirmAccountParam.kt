package ru.obmetra.idabonent.domain.usecase.account.param

/**
 * The account confirmation request and the code the subscriber entered for it.
 */
data class ConfirmAccountParam(
    val id: Int,
    val code: String
)
