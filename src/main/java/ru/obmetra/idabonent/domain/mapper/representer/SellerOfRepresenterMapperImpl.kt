/*
 * Maps a seller-of-representer DTO to its model, replacing each missing field with a default.
 */
package ru.obmetra.idabonent.domain.mapper.representer

import ru.obmetra.idabonent.data.ws.dto.representer.SellerOfRepresenter
import ru.obmetra.idabonent.domain.contract.mapper.SellerOfRepresenterMapper
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

class SellerOfRepresenterMapperImpl : SellerOfRepresenterMapper {

  override fun map(input: SellerOfRepresenter): SellerOfRepresenterModel {

    // A missing id becomes 0 and missing strings become empty. A missing isDisabled becomes false,
    // so a seller without the flag reads as enabled.
    return SellerOfRepresenterModel(
      id = input.id ?: 0,
      phone = input.phone ?: "",
      name = input.name ?: "",
      createDate = input.createDate ?: "",
      isDisabled = input.isDisabled ?: false,
    )
  }
}
