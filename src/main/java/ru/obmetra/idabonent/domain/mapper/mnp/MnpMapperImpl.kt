package ru.obmetra.idabonent.domain.mapper.mnp

import java.util.Date

import ru.obmetra.idabonent.data.ws.dto.mnp.Mnp
import ru.obmetra.idabonent.domain.contract.mapper.MnpMapper
import ru.obmetra.idabonent.domain.model.mnp.MnpModel

/**
 * A missing minimal transfer date means the number can be transferred from now on.
 */
class MnpMapperImpl : MnpMapper {
    override fun map(input: Mnp): MnpModel = MnpModel(
        operator = input.operator.orEmpty(),
        region = input.region.orEmpty(),
        minDate = input.minDate ?: Date(),
        phone = input.phone
    )
}
