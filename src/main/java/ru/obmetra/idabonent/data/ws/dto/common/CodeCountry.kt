package ru.obmetra.idabonent.data.ws.dto.common

import com.google.gson.annotations.SerializedName

/**
 * A country phone code with its input mask and flag.
 */
class CodeCountry(
    @SerializedName("countryID")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("phoneCode")
    val codePhone: Int?,
    @SerializedName("code")
    val codeCountry: String?,
    @SerializedName("mask")
    val mask: String?,
    @SerializedName("flagFile")
    val urlFlag: String?
)
