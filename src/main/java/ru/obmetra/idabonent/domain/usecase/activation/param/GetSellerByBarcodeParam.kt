/*
 * Value holder that pairs a barcode id string with an ErrorModel instance.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import ru.obmetra.idabonent.domain.model.ErrorModel

data class GetSellerByBarcodeParam(
    val idBarcode: String,
    val error: ErrorModel
)
