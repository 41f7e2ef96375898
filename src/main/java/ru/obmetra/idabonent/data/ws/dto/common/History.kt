package ru.obmetra.idabonent.data.ws.dto.common

import com.google.gson.annotations.SerializedName

/**
 * One entry of the activation history.
 */
class History(
    @SerializedName("ICCID")
    val idBarcode: String?,
    @SerializedName("contractFile")
    val urlContractFile: String?,
    @SerializedName("MNPFile")
    val urlMnpFile: String?,
    @SerializedName("stateTitle")
    val stateTitle: String?
)
