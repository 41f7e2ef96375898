package ru.obmetra.idabonent.domain.usecase.salepoint.param

/**
 * Параметры запроса загрузки сим-карт торговой точки
 *
 * @param idPoint id торговой точки
 * @param iccIds список идентификаторов сим-карт
 */
class UploadSalePointSimParam(
    val idPoint: Int,
    val iccIds: List<String>,
)
