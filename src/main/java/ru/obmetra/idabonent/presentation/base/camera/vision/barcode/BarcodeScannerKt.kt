/*
 * Holds two format sets for BarcodeScanner.formats: one for linear and common codes, and one for
 * QR and other two-dimensional codes.
 */
@file:JvmName("BarcodeScannerKt")

package ru.obmetra.idabonent.presentation.base.camera.vision.barcode

import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Linear formats, plus the 2D formats PDF417, Aztec and Data Matrix.
 */
val BARCODE_FORMATS =
    intArrayOf(
        Barcode.FORMAT_CODE_128,
        Barcode.FORMAT_CODE_39,
        Barcode.FORMAT_CODE_93,
        Barcode.FORMAT_CODABAR,
        Barcode.FORMAT_EAN_13,
        Barcode.FORMAT_EAN_8,
        Barcode.FORMAT_ITF,
        Barcode.FORMAT_UPC_A,
        Barcode.FORMAT_UPC_E,
        Barcode.FORMAT_PDF417,
        Barcode.FORMAT_AZTEC,
        Barcode.FORMAT_DATA_MATRIX
    )

/**
 * Aztec, PDF417 and Data Matrix are in both sets.
 */
val QRCODE_FORMATS =
    intArrayOf(
        Barcode.FORMAT_QR_CODE,
        Barcode.FORMAT_AZTEC,
        Barcode.FORMAT_PDF417,
        Barcode.FORMAT_DATA_MATRIX
    )
