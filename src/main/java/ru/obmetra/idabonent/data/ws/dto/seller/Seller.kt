package ru.obmetra.idabonent.data.ws.dto.seller

import com.google.gson.annotations.SerializedName

/**
 * The authorized seller.
 */
class Seller(
    @SerializedName("sellerID")
    val id: Int?,
    @SerializedName("name")
    val name: String?
)
