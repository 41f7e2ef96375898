/*
 * Pairs a department code with its name as one immutable value.
 */
package ru.obmetra.idabonent.domain.model.search

data class FilterDepartmentModel(
    val code: String,
    val name: String
)
