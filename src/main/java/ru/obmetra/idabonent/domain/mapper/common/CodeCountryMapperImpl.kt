/*
 * Converts a CodeCountry response into a CodeCountryModel. A null id or phone code takes the
 * model's EMPTY_ID or EMPTY_CODE, and null strings (title, country code, mask, flag URL) become
 * empty.
 */
package ru.obmetra.idabonent.domain.mapper.common

import ru.obmetra.idabonent.data.ws.dto.common.CodeCountry
import ru.obmetra.idabonent.domain.contract.mapper.CodeCountryMapper
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel

class CodeCountryMapperImpl : CodeCountryMapper {
    override fun map(input: CodeCountry): CodeCountryModel = CodeCountryModel(
        id = input.id ?: CodeCountryModel.EMPTY_ID,
        title = input.title.orEmpty(),
        codePhone = input.codePhone ?: CodeCountryModel.EMPTY_CODE,
        codeCountry = input.codeCountry.orEmpty(),
        mask = input.mask.orEmpty(),
        urlFlag = input.urlFlag.orEmpty()
    )
}
