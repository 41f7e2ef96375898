package ru.obmetra.idabonent.data.ws.dto.dadata

import com.google.gson.annotations.SerializedName

/**
 * One full-name suggestion.
 */
class DaDataName(
    @SerializedName("value")
    val value: String?
)
