/*
 * Maps a SalePointBarcode DTO from the representer package into a SalePointBarcodeModel.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.representer.SalePointBarcode
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

interface BarcodeMapper : Mapper<SalePointBarcode, SalePointBarcodeModel>
