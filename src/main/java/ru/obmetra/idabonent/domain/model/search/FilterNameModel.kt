/*
 * Wraps a single name string so it compares and copies by value.
 */
package ru.obmetra.idabonent.domain.model.search

data class FilterNameModel(
    val name: String
)
