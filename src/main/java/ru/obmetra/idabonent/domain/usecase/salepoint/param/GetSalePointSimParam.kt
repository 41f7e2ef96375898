package ru.obmetra.idabonent.domain.usecase.salepoint.param

/**
 * Параметры получения информации о сим-картах торговой точки
 *
 * @param idPoint id торговой точки
 * @param iccId получить информацию о конкретной сим-карте
 * @param fromIccId получить информацию об интервале сим-карт с iccid от
 * @param toIccId получить информацию об интервале сим-карт с iccid до
 */
data class GetSalePointSimParam(
    val idPoint: Int,
    val iccId: String? = null,
    val fromIccId: String? = null,
    val toIccId: String? = null,
)
