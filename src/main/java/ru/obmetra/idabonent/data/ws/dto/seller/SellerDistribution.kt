/*
 * Gson maps a seller's full record, including its ids, certificate fields, activation flag and
 * file references held as ints. The class has no no-arg constructor, so Gson builds it without
 * running the constructor. As a result, the null default on disabled is never applied. A missing
 * key also leaves a non-null String holding null and a non-null Int holding 0.
 */
package ru.obmetra.idabonent.data.ws.dto.seller

import com.google.gson.annotations.SerializedName

data class SellerDistribution(
    @SerializedName("name") val name: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("disabled") val disabled: Boolean? = null,
    @SerializedName("sellerID") val sellerID: Int,
    @SerializedName("sellerTypeID") val sellerTypeID: Int,
    @SerializedName("agentID") val agentID: Int,
    @SerializedName("distributorPartnerID") val distributorPartnerID: Int,
    @SerializedName("code") val code: String,
    @SerializedName("barcodeFile") val barcodeFile: Int,
    @SerializedName("photoFile") val photoFile: Int?,
    @SerializedName("certCode") val certCode: String?,
    @SerializedName("certSign") val certSign: String?,
    @SerializedName("activated") val activated: Boolean,
    @SerializedName("createDate") val createDate: String,
    @SerializedName("lastLoginDate") val lastLoginDate: String?,
    @SerializedName("hash") val hash: String
)
