/*
 * Maps a web-service Company DTO into the shared CompanyModel, one per call.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.company.Company
import ru.obmetra.idabonent.domain.model.common.CompanyModel

interface CompanyMapper : Mapper<Company, CompanyModel>
