/*
 * Parcelable holder for an optional email and phone, both mutable and null by default.
 */
package ru.obmetra.idabonent.domain.model.activation

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class EmailOrPhoneModel(
    var email: String? = null,
    var phone: String? = null
) : Parcelable
