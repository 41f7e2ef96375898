package ru.obmetra.idabonent.data.ws.dto.common

import com.google.gson.annotations.SerializedName

/**
 * A document text fragment addressed by its identifier.
 */
class DocumentText(
    @SerializedName("identifier")
    val identifier: String?,
    @SerializedName("value")
    val value: String?
)
