/*
 * Resolves keys to string resources whose names start with "partner_seller_".
 */
package ru.obmetra.idabonent.presentation.base.resource

import kotlinx.parcelize.Parcelize

@Parcelize
class PartnerSellerTextResource : AndroidTextResource(PREFIX) {

    companion object {
        private const val PREFIX = "partner_seller_"
    }
}
