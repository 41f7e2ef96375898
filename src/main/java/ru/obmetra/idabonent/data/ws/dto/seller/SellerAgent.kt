/*
 * Gson maps a seller reference to its sellerID and name.
 */
package ru.obmetra.idabonent.data.ws.dto.seller

import com.google.gson.annotations.SerializedName

class SellerAgent(
    @SerializedName("sellerID")
    val id: Int,
    @SerializedName("name")
    val name: String,
)
