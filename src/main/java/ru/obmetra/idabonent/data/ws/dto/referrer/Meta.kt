/*
 * Metadata holding a nullable total count, read from the total key.
 */
package ru.obmetra.idabonent.data.ws.dto.referrer

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("total")
    val total: Int?
)
