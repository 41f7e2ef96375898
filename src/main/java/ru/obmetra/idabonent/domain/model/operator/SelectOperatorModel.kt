/*
 * Parcelable operator choice holding id, name and logo URL.
 */
package ru.obmetra.idabonent.domain.model.operator

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectOperatorModel(
    val id: Int,
    val name: String,
    val logoUrl: String
) : Parcelable {
    companion object {
        /**
         * Same value 0 as SelectCountryModel.EMPTY_ID, but declared separately.
         */
        const val EMPTY_ID = 0
    }
}
