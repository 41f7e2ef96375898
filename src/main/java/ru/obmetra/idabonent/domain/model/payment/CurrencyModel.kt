/*
 * Currency sign and code, made Parcelable by @Parcelize; both default to empty strings.
 */
package ru.obmetra.idabonent.domain.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CurrencyModel (val sign: String = EMPTY_SIGN, val code: String = EMPTY_CODE):Parcelable{
    companion object{
        const val EMPTY_SIGN = ""
        const val EMPTY_CODE = ""
    }
}
