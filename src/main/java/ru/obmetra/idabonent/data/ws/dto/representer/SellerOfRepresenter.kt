/*
 * Gson maps one seller listed under a representative. Every property is nullable, so absent keys
 * become null, and createDate stays an unparsed string.
 */
package ru.obmetra.idabonent.data.ws.dto.representer

import com.google.gson.annotations.SerializedName

class SellerOfRepresenter(
    @SerializedName("sellerID")
    val id: Int?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("createDate")
    val createDate: String?,
    @SerializedName("disabled")
    val isDisabled: Boolean?
)
