package ru.obmetra.idabonent.data.ws.dto.common

import com.google.gson.annotations.SerializedName

/**
 * Text shown when an activation or identification is finished.
 */
class FinishingText(
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?
)
