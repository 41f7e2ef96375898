package ru.obmetra.idabonent.domain.usecase.salepoint.param

/**
 * @param salesPointId id торговой точки
 */
class GetPhotoReportParam(
    val salesPointId: Int,
)
