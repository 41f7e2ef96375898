/*
 * Holds app-wide settings that Gson parses from JSON, with each SerializedName giving the key read
 * into a property. Most flags are nullable Booleans, so a missing key leaves null rather than
 * false. The nested types carry order filter options and the texts of an app event.
 */
package ru.obmetra.idabonent.data.ws.dto.common

import com.google.gson.annotations.SerializedName

/**
 * Several keys map to differently named properties: isAgent is read into isEnabledSellerSim, and
 * salesRepresentativesEnabled into isEnabledSalePoint.
 */
class Variable(
    @SerializedName("activationsEnabled")
    val isEnabledSim: Boolean?,
    @SerializedName("eSIMActivationsEnabled")
    val isEnabledEsim: Boolean?,
    @SerializedName("servicesEnabled")
    val isEnabledServices: Boolean?,
    @SerializedName("scanTypeID")
    val scanTypeID: Int?,
    @SerializedName("intercomEnabled")
    val isEnabledIntercom: Boolean?,
    @SerializedName("internetEnabled")
    val isEnabledInternet: Boolean?,
    @SerializedName("identificationsEnabled")
    val isEnabledIdentifications: Boolean?,
    @SerializedName("balanceReplenishmentLink")
    val balanceReplenishmentLink: String?,
    @SerializedName("salesRepresentativesEnabled")
    val isEnabledSalePoint: Boolean?,
    @SerializedName("isAgent")
    val isEnabledSellerSim: Boolean?,
    @SerializedName("referrersEnabled")
    val isEnabledReferrers: Boolean?,
    @SerializedName("privacy")
    val privacy: String,
    @SerializedName("offer-users")
    val offerUsers: String,
    @SerializedName("distributorPartnerOrderFiltersType")
    val distributorPartnerOrderFiltersType: List<FilterType>?,
    @SerializedName("appEvent")
    val appEvent: AppEvent?,
    @SerializedName("serverSideDocumentRecognition")
    val serverSideDocumentRecognition: Boolean?,
) {
    /**
     * One filter option, pairing a title with its numeric filterIdent.
     */
    data class FilterType(
        @SerializedName("title")
        val title: String,
        @SerializedName("filterIdent")
        val filterIdent: Int
    )

    data class AppEvent(
        @SerializedName("problemSolution")
        val problemSolution: ProblemSolution?
    )

    /**
     * The request and success texts for the problem-solution event.
     */
    data class ProblemSolution(
        @SerializedName("requestTest")
        val requestText: String,
        @SerializedName("successText")
        val successText: String
    )
}
