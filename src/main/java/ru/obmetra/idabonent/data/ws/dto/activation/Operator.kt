/*
 * Maps an operator record from the activation API for Gson: its ids, title, logo path,
 * signing-screen text and on/off switches for each sign-in method, the user-agreement screen and
 * promo codes.
 */
package ru.obmetra.idabonent.data.ws.dto.activation

import com.google.gson.annotations.SerializedName

class Operator(
    @SerializedName("operatorId")
    val idOperator: Int?,
    @SerializedName("countryID")
    val idCountry: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("sberAuth")
    val isEnabledSberAuth: Boolean = false,
    @SerializedName("documentAuth")
    val isEnabledScanDocumentAuth: Boolean = false,
    @SerializedName("mobileIDAuth")
    val isEnabledMobileAuth: Boolean = false,
    @SerializedName("esiaAuth")
    val isEnabledGosuslugiAuth: Boolean = false,
    @SerializedName("userAgreementScreen")
    val isEnabledUserAgreement: Boolean = false,
    @SerializedName("signScreenText")
    val signatureDescriptionAgreement: String?,
    @SerializedName("logoFile")
    val logoUrl: String?,
    @SerializedName("promoCodesEnabled")
    val isEnablePromocode: Boolean = false
) {
    /**
     * A selectable option parsed by code, value and description; isChecked is a var, so the choice
     * can change after parsing, and data-class equality compares it too.
     */
    data class Option(
        @SerializedName("checked")
        var isChecked: Boolean = false,
        @SerializedName("code")
        val code: String? = null,
        @SerializedName("value")
        val value: String? = null,
        @SerializedName("description")
        val description: String? = null
    )
}
