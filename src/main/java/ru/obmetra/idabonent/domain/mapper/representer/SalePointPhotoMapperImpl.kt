/*
 * Maps a sale point photo DTO to its model and reformats the creation date for display.
 */
package ru.obmetra.idabonent.domain.mapper.representer

import ru.obmetra.idabonent.data.ws.dto.representer.SalePointPhoto
import ru.obmetra.idabonent.domain.contract.mapper.SalePointPhotoMapper
import ru.obmetra.idabonent.domain.model.representer.SalePointPhotoModel
import ru.obmetra.idabonent.presentation.utils.extensions.dateTimeDMYHMSFormat

class SalePointPhotoMapperImpl : SalePointPhotoMapper {
  override fun map(input: SalePointPhoto): SalePointPhotoModel {
    // createDate is formatted with dateTimeDMYHMSFormat only when present, and null becomes an
    // empty string. photoId is copied unchanged.
    return SalePointPhotoModel(
      photoId = input.photoId,
      photoFile = input.photoFile ?: "",
      createDate = input.createDate?.dateTimeDMYHMSFormat() ?: ""
    )
  }
}
