/*
 * Contract that maps a possibly null Referrer DTO to a non-null ReferrerModel.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.referrer.Referrer
import ru.obmetra.idabonent.domain.model.user.ReferrerModel

interface ReferrerMapper : Mapper<Referrer?, ReferrerModel>
