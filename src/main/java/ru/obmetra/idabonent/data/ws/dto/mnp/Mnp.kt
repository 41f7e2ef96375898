package ru.obmetra.idabonent.data.ws.dto.mnp

import java.util.Date

import com.google.gson.annotations.SerializedName

/**
 * Number transfer (MNP) data of a confirmed phone.
 */
class Mnp(
    @SerializedName("operator")
    val operator: String?,
    @SerializedName("region")
    val region: String?,
    @SerializedName("minDate")
    val minDate: Date?,
    @SerializedName("phone")
    val phone: String?
)
