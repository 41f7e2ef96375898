/*
 * Gson maps the meta block here, and total stays null when the key is absent.
 */
package ru.obmetra.idabonent.data.ws.dto.representer

import com.google.gson.annotations.SerializedName

class MetaInfo(
    @SerializedName("total")
    val total: Int?
)
