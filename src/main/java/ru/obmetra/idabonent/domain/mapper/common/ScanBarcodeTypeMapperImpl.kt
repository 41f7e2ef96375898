package ru.obmetra.idabonent.domain.mapper.common

import ru.obmetra.idabonent.data.ws.dto.common.Variable
import ru.obmetra.idabonent.domain.contract.mapper.ScanBarcodeTypeMapper
import ru.obmetra.idabonent.domain.model.common.BarcodeTypeModel

/**
 * A missing or unknown scan type allows both barcodes and QR codes.
 */
class ScanBarcodeTypeMapperImpl : ScanBarcodeTypeMapper {
    override fun map(input: Variable): BarcodeTypeModel =
        BarcodeTypeModel.valueBy(input.scanTypeID ?: BarcodeTypeModel.BARCODE_AND_QR.id) ?: BarcodeTypeModel.BARCODE_AND_QR
}
