/*
 * Holds mutable, nullable contact and delivery fields plus an offer-acceptance flag, and is
 * parcelable so it can be passed between Android components.
 */
package ru.obmetra.idabonent.domain.model.contact

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ContactDataModel(
    var email: String? = null,
    var phone: String? = null,
    var address: String? = null,
    var entrance: String? = null,
    var floor: String? = null,
    var flat: String? = null,
    var fullName: String? = null,
    var isAcceptOffer: Boolean = false
): Parcelable
