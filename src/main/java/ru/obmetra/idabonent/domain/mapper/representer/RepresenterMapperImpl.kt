/*
 * Converts a Representer response into a RepresenterModel. A null id becomes
 * RepresenterModel.EMPTY_ID and a null name becomes an empty string.
 */
package ru.obmetra.idabonent.domain.mapper.representer

import ru.obmetra.idabonent.data.ws.dto.representer.Representer
import ru.obmetra.idabonent.domain.contract.mapper.Mapper
import ru.obmetra.idabonent.domain.model.user.RepresenterModel

class RepresenterMapperImpl : Mapper<Representer, RepresenterModel> {
    override fun map(input: Representer): RepresenterModel =
        RepresenterModel(id = input.id ?: RepresenterModel.EMPTY_ID, name = input.name.orEmpty())
}
