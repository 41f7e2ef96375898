package ru.obmetra.idabonent.data.ws.dto.session

import com.google.gson.annotations.SerializedName

/** Версия и минимальная поддерживаемая версия приложения */
data class AppVersion(
    @SerializedName("androidAppVersionCurent") val androidAppVersionCurrent: String,
    @SerializedName("androidAppVersionMin") val androidAppVersionMin: String,
    @SerializedName("iOSAppVersionMin") val iOSAppVersionMin: String,
    @SerializedName("iOSAppVersionCurent") val iOSAppVersionCurrent: String,
    // В случае true необходимо проверять версию приложения на соответствие
    @SerializedName("appVersionControl") val appVersionControl: Boolean
)
