/*
 * Parcelable confirmation result pairing a numeric id with a message; EMPTY_ID is zero.
 */
package ru.obmetra.idabonent.domain.model.account

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class AccountConfirmModel(
    val id: Int,
    val message: String
) : Parcelable {
    companion object {
        const val EMPTY_ID = 0
    }
}
