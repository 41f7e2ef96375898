package ru.obmetra.idabonent.data.ws.dto.representer

import com.google.gson.annotations.SerializedName

/**
 * A SIM card (ICCID) attached to a sale point.
 */
class SalePointBarcode(
    @SerializedName("ICCID")
    val iccId: String?,
    @SerializedName("operatorID")
    val operatorId: Int?,
    @SerializedName("operator")
    val operator: String?
)
