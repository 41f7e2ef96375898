/*
 * Bundles a user's document fields with a confirmation flag and optional source id, parcelable for
 * passing between components.
 */
package ru.obmetra.idabonent.domain.model.user

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import ru.obmetra.idabonent.domain.model.document.FieldOutModel

@Parcelize
data class UserModel(
    val documentData: List<FieldOutModel>,
    val isConfirmUser: Boolean,
    val userDataSourceID: Int?
) : Parcelable {

    companion object {
        /**
         * State value 1 denotes a confirmed user.
         */
        const val CONFIRMED_USER_STATE = 1
    }
}
