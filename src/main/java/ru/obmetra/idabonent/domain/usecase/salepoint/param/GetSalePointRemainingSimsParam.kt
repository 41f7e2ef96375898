package ru.obmetra.idabonent.domain.usecase.salepoint.param

/**
 * @param idPoint id торговой точки
 */
data class GetSalePointRemainingSimsParam(
    val idPoint: Int,
)
