/*
 * Pairs a title with an integer filter identifier and can be written to a Parcel.
 */
package ru.obmetra.idabonent.domain.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FilterTypeModel(val title: String, val filterIdent: Int) : Parcelable {

}
