package ru.obmetra.idabonent.domain.usecase.salepoint.param

/**
 * Параметры удаления сим-карты
 *
 * @param salesPointID id торговой точки
 * @param iccId id сим-карты
 */
data class DeleteSimParam(
    val salesPointID: Int,
    val iccId: String,
)
