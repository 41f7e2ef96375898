/*
 * A country's phone code, input mask and flag image URL, made Parcelable through @Parcelize so it
 * can travel in a Bundle or Intent.
 */
package ru.obmetra.idabonent.domain.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CodeCountryModel(
    val id: Int,
    val title: String,
    val codePhone: Int,
    val codeCountry: String,
    val mask: String,
    val urlFlag: String // url флага страны
) : Parcelable {

    companion object {
        const val DEFAULT_ID = 171
        const val EMPTY_ID = 0
        const val EMPTY_CODE = 0
    }
}
