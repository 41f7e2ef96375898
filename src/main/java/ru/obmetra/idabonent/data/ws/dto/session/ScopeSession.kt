package ru.obmetra.idabonent.data.ws.dto.session

import com.google.gson.annotations.SerializedName

/**
 * Тип аутентификации и конфигурация партнёра
 */
data class ScopeSession(
    @SerializedName("value") val isRequiredPin: Boolean,
    @SerializedName("partner") val partner: PartnerConfig
)
