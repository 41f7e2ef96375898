package ru.obmetra.idabonent.data.ws.dto.activation.card

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves either link null when its JSON key is absent.
 */
class EsiaData(

        /** ссылка для авторизации */
        @SerializedName("auth_url")
        val authUrl: String?,

        /** ссылка qr формат */
        @SerializedName("qr_url")
        val qrUrl: String?
)
