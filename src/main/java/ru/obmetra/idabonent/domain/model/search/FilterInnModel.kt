/*
 * Holds a name paired with an inn string as one immutable value.
 */
package ru.obmetra.idabonent.domain.model.search

data class FilterInnModel(
    val name: String,
    val inn: String
    )
