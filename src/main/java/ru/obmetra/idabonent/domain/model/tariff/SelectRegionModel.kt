/*
 * Region entry that Parcelize makes Parcelable, so it can travel in a Bundle; only id and title
 * are required, and title stays mutable.
 */
package ru.obmetra.idabonent.domain.model.tariff

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectRegionModel(
    val id: Int,
    var title: String,
    val idCountry: Int? = null,
    val regionCode: Int? = null,
    val kladr: String? = null,
    val availableToChoose: Boolean? = null
): Parcelable {
    companion object {
        const val EMPTY_ID = 0
    }
}
