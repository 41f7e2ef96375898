/*
 * Gson wrapper that takes the seller object out of the response.
 */
package ru.obmetra.idabonent.data.ws.dto.seller

import com.google.gson.annotations.SerializedName

data class DataSellerDistribution(
    @SerializedName("seller") val seller: SellerDistribution
)
