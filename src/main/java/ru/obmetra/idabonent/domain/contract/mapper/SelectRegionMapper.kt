/*
 * Maps a tariff Region that may be null into a SelectRegionModel that is never null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.tariff.Region
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

interface SelectRegionMapper : Mapper<Region?, SelectRegionModel>
