/*
 * Maps a distributor partner for Gson: contact and company details, delivery address, region, SIM
 * limits, and nested type and state objects, each an id with a title.
 */
package ru.obmetra.idabonent.data.ws.dto.activation

import com.google.gson.annotations.SerializedName

import ru.obmetra.idabonent.data.ws.dto.tariff.Region

/**
 * Contact and company strings are non-null, while partnerId and both SIM limits are nullable Int,
 * so any of those three may come back empty.
 */
class Partner(
    @SerializedName("distributorPartnerID")
    val partnerId: Int?,
    @SerializedName("distributorPartnerType")
    val partnerType: PartnerType,
    @SerializedName("distributorPartnerState")
    val partnerState: PartnerState,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("INN")
    val inn: String,
    @SerializedName("shortName")
    val organizationName: String,
    @SerializedName("director")
    val director: String,
    @SerializedName("deliveryAddress")
    val deliveryAddress: String,
    @SerializedName("region")
    val region: Region,
    @SerializedName("distributorPartnerSimLimit")
    val distributorPartnerSimLimit: Int?,
    @SerializedName("orderSimLimitMin")
    val orderSimLimitMin: Int?
) {
    /**
     * Partner type as the server sends it, an id paired with a display title; the class has no
     * members of its own.
     */
    class PartnerType(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title")
        val title: String
    ) {
    }

    /**
     * Partner state, shaped the same way as PartnerType but a separate class, so the two cannot be
     * mixed up.
     */
    class PartnerState(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title")
        val title: String
    ) {
    }
}
