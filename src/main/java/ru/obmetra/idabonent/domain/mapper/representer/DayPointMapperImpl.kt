/*
 * Converts one day entry of a sale point into a DayPointModel, with the start and end times parsed
 * into Date values.
 */
package ru.obmetra.idabonent.domain.mapper.representer

import java.util.Date

import ru.obmetra.idabonent.data.ws.dto.representer.SalePoint
import ru.obmetra.idabonent.domain.contract.mapper.Mapper
import ru.obmetra.idabonent.domain.model.representer.DayPointModel
import ru.obmetra.idabonent.presentation.utils.extensions.timeHHMMParse

/**
 * Times come as "HH:mm"; a missing time reads as midnight.
 */
class DayPointMapperImpl : Mapper<SalePoint.DayPoint, DayPointModel> {
    /**
     * When timeHHMMParse returns null for a value, that time becomes Date(0), the epoch, and the
     * mapping does not fail.
     */
    override fun map(input: SalePoint.DayPoint): DayPointModel = DayPointModel(
        type = input.name.orEmpty(),
        startTime = (input.startTime ?: MIDNIGHT).timeHHMMParse() ?: Date(0),
        endTime = (input.endTime ?: MIDNIGHT).timeHHMMParse() ?: Date(0)
    )

    private companion object {
        // This is substituted before parsing, so a missing time goes through the same parser as a
        // time that was sent.
        const val MIDNIGHT = "00:00"
    }
}
