package ru.obmetra.idabonent.data.ws.dto.session

import com.google.gson.annotations.SerializedName

/** Конфигурация партнёра */
data class PartnerConfig(
    @SerializedName("partnerID") val partnerID: Int,
    @SerializedName("partnerIdent") val partnerIdent: String,
    @SerializedName("title") val title: String,
    @SerializedName("partnerStateID") val partnerStateID: Int,
    @SerializedName("distributorID") val distributorID: Int,
    @SerializedName("operatorID") val operatorID: Int,
    /** true: оператор является владельцем */
    @SerializedName("operatorOwner") val operatorOwner: Boolean,
    @SerializedName("activated") val activated: Boolean,

    @SerializedName("deepLinkIOS") val deepLinkIOS: String,
    @SerializedName("deepLinkAndroid") val deepLinkAndroid: String,
    @SerializedName("deepLinkAndroidHuawei") val deepLinkAndroidHuawei: String,

    /** Тип сканера */
    @SerializedName("scanType") val scanType: String,

    /** Использование SSL Pinning */
    @SerializedName("SSLPinning") val sslPinning: Boolean,
    @SerializedName("appVersion") val appVersion: AppVersion
)
