/*
 * Carries a barcode id, an image file and optional coordinates as one immutable value.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import java.io.File

data class ConfirmBarcodeParam(
    val idBarcode: String,
    val file: File,
    val latitude: Double?,
    val longitude: Double?
)
