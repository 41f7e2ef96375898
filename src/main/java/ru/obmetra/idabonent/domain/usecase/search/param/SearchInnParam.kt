/*
 * Carries the INN search text and a nullable party type for the repository.
 */
package ru.obmetra.idabonent.domain.usecase.search.param

data class SearchInnParam(
    val query: String,
    val type: String?
)
