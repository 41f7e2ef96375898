/*
 * Maps a representer SalePoint DTO into a SalePointModel, one value per call.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.representer.SalePoint
import ru.obmetra.idabonent.domain.model.representer.SalePointModel

interface SalePointMapper : Mapper<SalePoint, SalePointModel>
