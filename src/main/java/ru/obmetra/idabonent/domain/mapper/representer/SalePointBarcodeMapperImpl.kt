/*
 * Maps a sale point barcode DTO to its model and trims the text fields.
 */
package ru.obmetra.idabonent.domain.mapper.representer

import ru.obmetra.idabonent.data.ws.dto.representer.SalePointBarcode
import ru.obmetra.idabonent.domain.contract.mapper.BarcodeMapper
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

class SalePointBarcodeMapperImpl : BarcodeMapper {
  override fun map(input: SalePointBarcode): SalePointBarcodeModel {
    // iccId and operator are trimmed only when present, and null stays null. operatorId is copied
    // unchanged.
    return SalePointBarcodeModel(
      iccId = input.iccId?.trim(),
      operatorId = input.operatorId,
      operator = input.operator?.trim()
    )
  }
}
