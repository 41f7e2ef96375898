/*
 * Contract that converts a SalePointPhoto DTO from the data layer into a SalePointPhotoModel.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.representer.SalePointPhoto
import ru.obmetra.idabonent.domain.model.representer.SalePointPhotoModel

interface SalePointPhotoMapper : Mapper<SalePointPhoto, SalePointPhotoModel>
