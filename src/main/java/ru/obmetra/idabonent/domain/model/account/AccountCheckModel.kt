package ru.obmetra.idabonent.domain.model.account

/**
 * Result of the account check; a non-empty message means the account still has to be confirmed.
 */
data class AccountCheckModel(
    val message: String
)
