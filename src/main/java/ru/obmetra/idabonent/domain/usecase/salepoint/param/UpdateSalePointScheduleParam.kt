package ru.obmetra.idabonent.domain.usecase.salepoint.param

import ru.obmetra.idabonent.domain.model.representer.DayPointModel

/**
 * Параметры запроса изменения графика работы торговой точки
 *
 * @param idPoint id торговой точки
 * @param schedule расписание
 */
data class UpdateSalePointScheduleParam(
    val idPoint: Int,
    val schedule: List<DayPointModel>,
)
