/*
 * Maps a possibly null region onto the region selection model.
 */
package ru.obmetra.idabonent.domain.mapper.tariff

import ru.obmetra.idabonent.data.ws.dto.tariff.Region
import ru.obmetra.idabonent.domain.contract.mapper.SelectRegionMapper
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

class SelectRegionMapperImpl : SelectRegionMapper {
    override fun map(input: Region?): SelectRegionModel {
        // Only id (0) and title (empty) get defaults. Country id, code, kladr and availability
        // stay nullable, so a null input leaves them all null.
        return SelectRegionModel(
            id = input?.idRegion ?: 0,
            title = input?.title.orEmpty(),
            idCountry = input?.idCountry,
            regionCode = input?.regionCode,
            kladr = input?.kladr,
            availableToChoose = input?.availableToChoose
        )
    }
}
