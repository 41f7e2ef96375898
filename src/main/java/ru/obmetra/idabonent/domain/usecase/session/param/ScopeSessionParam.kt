package ru.obmetra.idabonent.domain.usecase.session.param

/**
 * The partner whose session settings (scope) are requested.
 */
data class ScopeSessionParam(
    val idPartner: Int
)
