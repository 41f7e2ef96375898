/*
 * Holds one seller's record as a mutable data class that can be put into a Parcel.
 */
package ru.obmetra.idabonent.data.ws.dto.seller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from constructor properties; only name and phone are
 * required, all others default to null.
 */
@Parcelize
data class SellerDistributionModel(
    var name : String,
    var phone: String,
    var disabled: Boolean? = null,
    var sellerID: Int? = null,
    var sellerTypeID: Int? = null,
    var agentID: Int? = null,
    var distributorPartnerID: Int? = null,
    var code: String? = null,
    var barcodeFile: Int? = null,
    var photoFile: Int? = null,
    var certCode: String? = null,
    var certSign: String? = null,
    var activated: Boolean? = null,
    var createDate: String? = null,
    var lastLoginDate: String? = null,
    var hash: String? = null,

    ): Parcelable
