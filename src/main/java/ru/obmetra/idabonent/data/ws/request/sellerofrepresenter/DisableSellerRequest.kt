package ru.obmetra.idabonent.data.ws.request.sellerofrepresenter

/**
 * Has no SerializedName, so renaming sellerID or disabled changes the keys.
 */
data class DisableSellerRequest (
    val sellerID: Int,
    val disabled: Boolean
    )
