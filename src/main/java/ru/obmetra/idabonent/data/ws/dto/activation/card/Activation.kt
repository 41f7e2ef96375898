package ru.obmetra.idabonent.data.ws.dto.activation.card

import com.google.gson.annotations.SerializedName

/**
 * Activation payload: the activation data and the partner's flow settings for it.
 */
class Activation(
    @SerializedName("activation")
    val data: ActivationData?,
    @SerializedName("MNPEnabled")
    val isEnableMNP: Boolean = false,
    @SerializedName("checkPhone")
    val checkPhone: Int = 0,
    @SerializedName("checkOrder")
    val checkOrder: Int = 0,
    @SerializedName("regionChooseEnabled")
    val isEnabledChooseRegion: Boolean = false,
    @SerializedName("tariffChooseEnabled")
    val isEnabledChooseTariff: Boolean = false,
    @SerializedName("contractScreen")
    val isEnabledContactScreen: Boolean = false,
    @SerializedName("contractOptionsScreen")
    val isEnabledOptionsScreen: Boolean = false,
    @SerializedName("partnerName")
    val namePartner: String? = null,
    @SerializedName("sellerAuthTypeID")
    val idSellerAuthType: Int? = null
)
