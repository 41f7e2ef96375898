package ru.obmetra.idabonent.data.ws.dto.representer

import com.google.gson.annotations.SerializedName

/**
 * The authorized sales representative.
 */
class Representer(
    @SerializedName("salesRepresentativeID")
    val id: Int?,
    @SerializedName("name")
    val name: String?
)
