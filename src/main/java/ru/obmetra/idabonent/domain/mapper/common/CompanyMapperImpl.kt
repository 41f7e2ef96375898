/*
 * Converts a Company response into a CompanyModel. idCompany is copied as it is, and urlImage is
 * stored as flagUrlFile; a null title or urlImage becomes an empty string.
 */
package ru.obmetra.idabonent.domain.mapper.common

import ru.obmetra.idabonent.data.ws.dto.company.Company
import ru.obmetra.idabonent.domain.contract.mapper.CompanyMapper
import ru.obmetra.idabonent.domain.model.common.CompanyModel

class CompanyMapperImpl : CompanyMapper {
    override fun map(input: Company): CompanyModel = CompanyModel(
        id = input.idCompany,
        title = input.title.orEmpty(),
        flagUrlFile = input.urlImage.orEmpty()
    )
}
