/*
 * Holds the search text and an optional region that narrows address searches.
 */
package ru.obmetra.idabonent.domain.usecase.search.param

data class SearchAddressParam(
    val query: String,
    val kladrRegion: Int? = null
)
