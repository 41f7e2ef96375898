/*
 * Pairs the parsed sellers list with the meta block, which carries total.
 */
package ru.obmetra.idabonent.data.ws.dto.representer

import com.google.gson.annotations.SerializedName

class SellersOfRepresenter(
    @SerializedName("sellers")
    val sellers: List<SellerOfRepresenter>,
    @SerializedName("meta")
    val meta: MetaInfo
)
