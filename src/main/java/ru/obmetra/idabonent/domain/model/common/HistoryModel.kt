/*
 * Data class bundling a barcode id, two file URLs and a state title.
 */
package ru.obmetra.idabonent.domain.model.common

data class HistoryModel(val idBarcode: String, val urlContractFile: String,
                        val urlMnpFile: String, val stateTitle : String)
