/*
 * Parcelable country choice with id, name, flag image URL and a regions flag.
 */
package ru.obmetra.idabonent.domain.model.operator

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectCountryModel(
    val id: Int,
    val name: String,
    val flagUrl: String,
    val hasRegions: Boolean
) : Parcelable {

    companion object {
        /**
         * Compile-time constant 0, readable without an instance.
         */
        const val EMPTY_ID = 0
    }

}
