package ru.obmetra.idabonent.domain.usecase.operator.param

/**
 * The country and region whose eSIM operators are requested.
 */
data class GetOperatorListParam(
    val countryId: Int,
    val regionId: Int
)
