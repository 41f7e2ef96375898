/*
 * Maps a Seller into the same RepresenterModel that RepresenterMapperImpl builds. A null id
 * becomes EMPTY_ID and a null name becomes an empty string.
 */
package ru.obmetra.idabonent.domain.mapper.seller

import ru.obmetra.idabonent.data.ws.dto.seller.Seller
import ru.obmetra.idabonent.domain.contract.mapper.Mapper
import ru.obmetra.idabonent.domain.model.user.RepresenterModel

class SellerMapperImpl : Mapper<Seller, RepresenterModel> {
    override fun map(input: Seller): RepresenterModel =
        RepresenterModel(id = input.id ?: RepresenterModel.EMPTY_ID, name = input.name.orEmpty())
}
