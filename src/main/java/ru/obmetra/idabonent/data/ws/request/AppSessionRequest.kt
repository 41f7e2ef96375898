package ru.obmetra.idabonent.data.ws.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the session creation request. [hashSign] is the request's signature (see
 * SigningManager) and is left out of the signed data.
 */
class AppSessionRequest(
    @SerializedName("networkType")
    val networkType: String,
    @SerializedName("partnerID")
    val idPartner: Int,
    @SerializedName("appMarketID")
    val idAppMarket: Int,
    @SerializedName("versionApp")
    val versionApp: String,
    @SerializedName("yandexDeviceID")
    val yandexDeviceId: String?,
    @SerializedName("devToDevDeviceID")
    val devToDevDeviceId: Long?,
    @SerializedName("adjustDeviceID")
    val adjustDeviceId: String?,
    @SerializedName("referralCode")
    val referralCode: String?,
    @SerializedName("androidID")
    val androidId: String?,
) {
    @SerializedName("sign")
    var hashSign: String? = null
}
